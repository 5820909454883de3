package jp.pridatra.ilibrary.fragment;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import jp.pridatra.ilibrary.doc.GDocFragmentControl;

/**
 * フラグメント管理クラス。
 *　
 */
public class GFragmentManager {

	/** フラグメント - 表示状態 >>> 置換え */
	public static final int RFRAGMENT_DISP_STATUS_REPLACE				= 0;

	/** フラグメント - 表示状態 >>> 表示フラグメント追加＆バックスタックでの管理 */
	public static final int RFRAGMENT_DISP_STATUS_ADD					= 1;

	/** フラグメント - 表示状態 >>> 常に表示フラグメント */
	public static final int RFRAGMENT_DISP_STATUS_ADD_2					= 2;

	public GFragmentManager(){

	}


	/**
	 * フラグメントを起動する。
	 * コントロールに設定された情報に基づいて起動する。
	 * @param csControl GDocFragmentControl
	 * @return void
	 */
	public static void startFragment(GDocFragmentControl csControl) {
		// フラグメント制御を初期化
		FragmentTransaction ft = preProcess(csControl, csControl.mcsActivity.getSupportFragmentManager());

		try {
			// 引数設定処理
			if(csControl.mcsBundle != null){
				// setArguments throws IllegalStateException once the fragment is already added and
				// its state saved; the exception is only logged, and the transaction still goes
				// ahead with the old arguments.
				csControl.mfDispFragment.setArguments(csControl.mcsBundle);
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}


		// フラグメントを表示
		transActionFragment(ft, csControl);

		// フラグメント後処理
		afterProcess(csControl, ft);

	}

	/**
	 * 結果取得用のフラグメント起動(未実装、何もしない)。
	 * @param csControl GDocFragmentControl
	 * @return void
	 */
	public static void startFragmentForResult(GDocFragmentControl csControl) {
	}


	/**
	 * フラグメントを切替えする。
	 * コントロールに設定された情報に基づいて切り替える。
	 * @param ft FragmentTransaction
	 * @param csControl GDocFragmentControl
	 * @return void
	 */
	private static void transActionFragment(FragmentTransaction ft, GDocFragmentControl csControl) {
		// Any mnDispStatus other than the three constants adds nothing to the transaction, yet
		// afterProcess still commits it.
		switch (csControl.mnDispStatus) {
		case RFRAGMENT_DISP_STATUS_REPLACE :
			ft.replace(csControl.mnResorceID, csControl.mfDispFragment, csControl.mstrTag);
			break;

		case RFRAGMENT_DISP_STATUS_ADD :

			// The transaction is recorded before replace, so popBackStack undoes this replace and
			// brings back the previous fragment. Order inside one transaction does not matter,
			// because addToBackStack records the whole transaction.
			ft.addToBackStack(csControl.mstrTag);
			ft.replace(csControl.mnResorceID, csControl.mfDispFragment, csControl.mstrTag);

			break;

		case RFRAGMENT_DISP_STATUS_ADD_2 :
			// This mode adds on top without removing the current fragment, sets no tag, and keeps
			// no back stack entry, so popFragment cannot remove it.
			ft.add(csControl.mnResorceID, csControl.mfDispFragment);
			break;

		default :
			break;
		}
	}


	/**
	 * インスタンスフラグメントを閉じる
	 * @param csActivity FragmentActivity
	 * @return void
	 */
	public static void popFragment(FragmentActivity csActivity) {

		// popBackStack is asynchronous: the pop runs later on the main thread, not before this
		// method returns.
		FragmentManager fm = csActivity.getSupportFragmentManager();


		fm.popBackStack();
	}

	/**
	 * 表示指定されたコントロールのIDのフラグメントを削除する。<br>
	 * @param csControl フラグメントコントロール
	 * @param csFragmentManager FragmentManager
	 */
	public static void trancelationFragment(GDocFragmentControl csControl, FragmentManager csFragmentManager){
		// With an empty back stack, nothing is popped.
		int nCount = csFragmentManager.getBackStackEntryCount();
		if(nCount > 0){
			for(int nIndex = 0; nIndex < nCount; nIndex++){
				FragmentManager.BackStackEntry entry = csFragmentManager.getBackStackEntryAt(nIndex);
				// This compares the back stack entry name with the control's fragment tag. The
				// pop happens only when the two match, and then removes that entry and
				// every entry above it.
				if(csControl.mstrTag != null && csControl.mstrTag.equals(entry.getName())){
					// 対象フラグメントを削除
					csFragmentManager.popBackStack(entry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);

					break;
				}
			}
		}
	}

	/**
	 * 仮想Loc内のフラグメントを全て削除する
	 * @param csControl フラグメントコントロール
	 * @param csFragmentManager FragmentManager
	 */
	private static void resetAllFragment(GDocFragmentControl csControl, FragmentManager csFragmentManager){
		// Popping the first entry inclusive clears the whole back stack. This runs before the new
		// transaction begins, so the new fragment lands on an empty stack.
		if(csControl.mbReset){
			if(csFragmentManager.getBackStackEntryCount() > 0){
				FragmentManager.BackStackEntry entry = csFragmentManager.getBackStackEntryAt(0);
				if(entry != null){
					// 対象フラグメントを削除
					csFragmentManager.popBackStack(entry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}
			}
		}
	}

	/**
	 * 前処理
	 * @param csControl フラグメントコントロール
	 * @param csFragmentManager FragmentManager
	 * @return FragmentTransaction
	 */
	private static FragmentTransaction preProcess(GDocFragmentControl csControl, FragmentManager csFragmentManager){
		// 仮想Loc内のフラグメントを全て削除する
		resetAllFragment(csControl, csFragmentManager);

		// FragmentTransation展開
		return csFragmentManager.beginTransaction();
	}

	/**
	 * フラグメント表示後処理
	 * @param csControl フラグメントコントロール
	 * @param csFragmentTransation FragmentTransaction
	 */
	private static void afterProcess(GDocFragmentControl csControl, FragmentTransaction csFragmentTransation){

		// commit throws IllegalStateException after the activity has saved its state. The
		// exception is only logged, so the fragment is then never shown.
		try {
			// トランザクション設定
			if(csControl.mnTransAction != -1){
				csFragmentTransation.setTransition(csControl.mnTransAction);
			} else {
				csFragmentTransation.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			}

			// 実行
			csFragmentTransation.commit();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

	}
}
