/*
 * Bundles the values needed to show a fragment: host activity, fragment, resource ID, reset flag,
 * display status and a Bundle, plus an optional tag and transaction value. The three constructors
 * differ only in how many trailing values they take. Each first writes defaults into every field
 * and then overwrites the ones it was given, so an omitted tag stays "" and an omitted
 * mnTransAction stays -1. All fields are public, and consumers read or change them directly after
 * construction.
 */
package jp.pridatra.ilibrary.doc;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class GDocFragmentControl {

	public FragmentActivity	mcsActivity;
	public Fragment			mfDispFragment;
	public int				mnResorceID;
	public boolean			mbReset;
	public int				mnDispStatus;
	public Bundle			mcsBundle;
	public String			mstrTag;
	public int				mnTransAction;

	/**
	 * Shortest form: mstrTag stays "" and mnTransAction stays -1.
	 */
	public GDocFragmentControl(FragmentActivity csActivity, Fragment fDispFragment, int nResorceID, boolean bReset, int nDispStatus, Bundle csBundle) {
		mcsActivity		= null;
		mfDispFragment	= null;
		mnResorceID		= 0;
		mbReset			= false;
		mnDispStatus	= 0;
		mcsBundle		= null;
		mstrTag			= "";
		mnTransAction	= -1;

		mcsActivity		= csActivity;
		mfDispFragment	= fDispFragment;
		mnResorceID		= nResorceID;
		mbReset			= bReset;
		mnDispStatus	= nDispStatus;
		mcsBundle		= csBundle;
	}

	/**
	 * Adds the tag, while mnTransAction still stays -1; a null strTag replaces the "" default with
	 * null.
	 */
	public GDocFragmentControl(FragmentActivity csActivity, Fragment fDispFragment, int nResorceID, boolean bReset, int nDispStatus, Bundle csBundle, String strTag) {
		mcsActivity		= null;
		mfDispFragment	= null;
		mnResorceID		= 0;
		mbReset			= false;
		mnDispStatus	= 0;
		mcsBundle		= null;
		mstrTag			= "";
		mnTransAction	= -1;

		mcsActivity		= csActivity;
		mfDispFragment	= fDispFragment;
		mnResorceID		= nResorceID;
		mbReset			= bReset;
		mnDispStatus	= nDispStatus;
		mcsBundle		= csBundle;
		mstrTag			= strTag;
	}

	/**
	 * Full form: every field comes from an argument, so all the defaults written first are
	 * overwritten.
	 */
	public GDocFragmentControl(FragmentActivity csActivity, Fragment fDispFragment, int nResorceID, boolean bReset, int nDispStatus, Bundle csBundle, String strTag, int nTransAction) {
		mcsActivity		= null;
		mfDispFragment	= null;
		mnResorceID		= 0;
		mbReset			= false;
		mnDispStatus	= 0;
		mcsBundle		= null;
		mstrTag			= "";
		mnTransAction	= -1;

		mcsActivity		= csActivity;
		mfDispFragment	= fDispFragment;
		mnResorceID		= nResorceID;
		mbReset			= bReset;
		mnDispStatus	= nDispStatus;
		mcsBundle		= csBundle;
		mstrTag			= strTag;
		mnTransAction	= nTransAction;
	}

}
