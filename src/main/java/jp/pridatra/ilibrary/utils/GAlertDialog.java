/*
 * Builds and shows ready-made dialogs in one call: message boxes, item lists, single-choice lists
 * and dialogs holding a caller's view. The public overloads fill in defaults and forward to the
 * private disp* methods. A default is no title, icon 0 for none, or the confirmation button. Each
 * disp* method creates a fresh AlertDialog.Builder on the given context, applies this instance's
 * cancelable flag, and may add buttons by selection type through setAlertButton. It then returns
 * the shown dialog. The instance itself only supplies the cancelable setting.
 */
package jp.pridatra.ilibrary.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import jp.pridatra.ilibrary.R;

public class GAlertDialog extends AlertDialog {
	
	//選択ボタン
	public static int G_ALERT_MSG_SEL_TYPE_NONE             = 0;
	/**
	 * Selection types passed as nSelType and matched by == in setAlertButton. NONE (0), and any
	 * value not listed there, adds no buttons.
	 */
	public static int G_ALERT_MSG_SEL_TYPE_OK               = 1;
	public static int G_ALERT_MSG_SEL_TYPE_CANCEL           = 2;
	public static int G_ALERT_MSG_SEL_TYPE_OK_CANSEL        = 3;
	public static int G_ALERT_MSG_SEL_TYPE_OK_CANSEL_RETRY  = 4;
	public static int G_ALERT_MSG_SEL_TYPE_YES_NO           = 5;
	public static int G_ALERT_MSG_SEL_TYPE_DELETE_CANCEL	= 6;	//削除_キャンセルボタン
	public static int G_ALERT_MSG_SEL_TYPE_APP_END			= 7;	//アプリ終了_キャンセルボタン
	/**
	 * Shows the plain OK string, while OK (1) shows the rlib_str_kakunin string.
	 */
	public static int G_ALERT_MSG_SEL_TYPE_ALL_SIMPLE_OK   	= 8;	
	
	
	/**
	 * Passed to setCancelable on every Builder, so it decides for all later dialogs whether the
	 * back key can cancel them.
	 */
	private boolean mbCancelable = true;		//※設定しなければ常にキャンセル可能となる。
	
    public GAlertDialog(Context context) {
        super(context);
    }
    
    /**
     * The flag is only stored, not passed to super; it takes effect on the dialogs the disp*
     * methods build afterwards.
     */
    public GAlertDialog(Context context, boolean cancelable) {
        super(context);
        mbCancelable = cancelable;
    }


    
    //簡易メッセージボックス表示
    public Dialog messageBox(Context context, String strMsg){
        // A single confirmation button with a null listener, so pressing it just dismisses the
        // dialog.
        return dispMessageBox(context, strMsg, null, G_ALERT_MSG_SEL_TYPE_OK, 0, null);
    }
    
    
    //簡易メッセージボックス表示
    public Dialog messageBox(Context context, String strMsg, String strTitle){
        return dispMessageBox(context, strMsg, strTitle, G_ALERT_MSG_SEL_TYPE_OK, 0, null);
    }
    
    
    
    //簡易メッセージボックス表示
    public Dialog messageBox(Context context, String strMsg, String strTitle, int nIconResID){
        return dispMessageBox(context, strMsg, strTitle, G_ALERT_MSG_SEL_TYPE_OK, nIconResID, null);
    }

    
    //メッセージボックス表示
    public Dialog messageBox(Context context, String strMsg, int nSelType){
        // No title; the buttons come from nSelType and have no listener.
        return dispMessageBox(context, strMsg, null, nSelType, 0, null);
    }
    
    
    //メッセージボックス表示
    public Dialog messageBox(Context context, String strMsg, String strTitle, int nSelType, OnClickListener onClickEvent){
        return dispMessageBox(context, strMsg, strTitle, nSelType, 0, onClickEvent);
    }
    
    
    //メッセージボックス表示
    public Dialog messageBox(Context context, String strMsg, String strTitle, int nSelType, int nIconResID, OnClickListener onClickEvent){
        return dispMessageBox(context, strMsg, strTitle, nSelType, nIconResID, onClickEvent);
    }

    
    //順番選択ダイアログ表示
    public Dialog choiceDialog(Context context, String[] strList, String strTitle, OnClickListener onClickEvent){
    	// A plain list with no buttons: tapping an item calls onClickEvent with its index
    	// (0-based) and closes the dialog.
    	return dispSingleChoiceDialog(context, strList, strTitle, 0, onClickEvent);
    }

    
    //順番選択ダイアログ表示
    public Dialog choiceDialog(Context context, String[] strList, String strTitle, int nResorceID, OnClickListener onClickEvent){
    	return dispSingleChoiceDialog(context, strList, strTitle, nResorceID, onClickEvent);
    }
    
    
    
    //単一選択ダイアログ表示
    public Dialog choiceDialog(Context context, String[] strList, String strTitle, int nSelType, int nDefaultSelIndex, OnClickListener onClickEvent){
    	// A radio list: item taps pass the index (0 or more) and do not close the dialog, while
    	// buttons pass negative DialogInterface.BUTTON_* values to the same listener. For example,
    	// choosing item 2 then pressing confirm calls the listener with 2, then with
    	// BUTTON_POSITIVE (-1).
    	return dispSingleChoiceDialog(context, strList, strTitle, nSelType, 0, nDefaultSelIndex, onClickEvent);
    }
    
    
    //単一選択ダイアログ表示
    public Dialog choiceDialog(Context context, String[] strList, String strTitle, int nResorceID, int nSelType, int nDefaultSelIndex, OnClickListener onClickEvent){
    	// The private method takes nSelType before the icon id, so the two swap order here.
    	return dispSingleChoiceDialog(context, strList, strTitle, nSelType, nResorceID, nDefaultSelIndex, onClickEvent);
    }

    
    
    /**
     * Items come from a string-array resource id instead of a String array; no icon.
     */
    public Dialog choiceDialog(Context context, int nArrayID, String strTitle, OnClickListener onClickEvent){
    	return dispSingleChoiceDialog(context, nArrayID, strTitle, 0, onClickEvent);
    }

    
    //単一選択ダイアログ表示
    public Dialog choiceDialog(Context context, int nArrayID, String strTitle, int nResorceID, OnClickListener onClickEvent){
    	return dispSingleChoiceDialog(context, nArrayID, strTitle, nResorceID, onClickEvent);
    }


    //単一選択ダイアログ表示
    public Dialog choiceDialog(Context context, int nArrayID, String strTitle, int nSelType, int nDefaultSelIndex, OnClickListener onClickEvent){
    	return dispSingleChoiceDialog(context, nArrayID, strTitle, nSelType, 0, nDefaultSelIndex, onClickEvent);
    }
    
    
    //単一選択ダイアログ表示
    public Dialog choiceDialog(Context context, int nArrayID, String strTitle, int nResorceID, int nSelType, int nDefaultSelIndex, OnClickListener onClickEvent){
    	return dispSingleChoiceDialog(context, nArrayID, strTitle, nSelType, nResorceID, nDefaultSelIndex, onClickEvent);
    }


    //単一選択ダイアログ表示
    public Dialog choiceDialog(Context context, String[] strItem, String strTitle, OnClickListener clickEvent, OnCancelListener onCancel){
    	// Like the plain list, but can also report a cancel instead of a selection.
    	return dispSingleChoiceDialog(context, strItem, strTitle, clickEvent, onCancel);
    }
    
    //編集可能ダイアログ表示
    public Dialog editViewDialog(Context context, String strTitle, int nIconResID, int nSelType, View csEditView, OnClickListener onClickEvent){
    	// Wraps a caller-built view; the listener has to read the view's contents itself when a
    	// button is pressed.
    	return dispEditViewDialog(context, strTitle, nIconResID, nSelType, csEditView, onClickEvent);
    }

    //編集可能ダイアログ表示
    public Dialog editViewDialog(Context context, String strTitle, int nSelType, View csEditView, OnClickListener onClickEvent){
    	return dispEditViewDialog(context, strTitle, 0, nSelType, csEditView, onClickEvent);
    }

    
    //メッセージボックス表示ダイアログ処理
    private Dialog dispMessageBox(Context context, String strMsg, String strTitle, int nSelType, int nIconResID, OnClickListener onClickEvent){
        // A null message or title and icon 0 are skipped, so the Builder's defaults stay.
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        if(strMsg != null){
            alert.setMessage(strMsg);
        }
        if(strTitle != null){
            alert.setTitle(strTitle);
        }
        if(nIconResID != 0){
            alert.setIcon(nIconResID);
        }
        alert.setCancelable(mbCancelable);
        setAlertButton(context, alert, nSelType, onClickEvent);
        
        // show() creates and displays the dialog; the returned Dialog lets the caller dismiss it
        // later.
        return alert.show();
    }



    //順番選択ダイアログ表示ダイアログ処理
    private Dialog dispSingleChoiceDialog(Context context, String[] strList, String strTitle, int nIconResID, OnClickListener onClickEvent){
    	AlertDialog.Builder alert = new AlertDialog.Builder(context);
        // The title is set even when null, which leaves the dialog untitled.
        alert.setTitle(strTitle);
        if(nIconResID != 0){
            alert.setIcon(nIconResID);
        }
        // Picking an item dismisses the dialog, so no buttons are added for this list form.
        alert.setItems(strList, onClickEvent);
        alert.setCancelable(mbCancelable);
        return alert.show();
    }
    

    //順番選択ダイアログ表示ダイアログ処理
    private Dialog dispSingleChoiceDialog(Context context, int nArrayID, String strTitle, int nIconResID, OnClickListener onClickEvent){
    	AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(strTitle);
        if(nIconResID != 0){
            alert.setIcon(nIconResID);
        }
        alert.setItems(nArrayID, onClickEvent);
        alert.setCancelable(mbCancelable);
        return alert.show();
    }
    
    //順番選択ダイアログ表示ダイアログ処理
    private Dialog dispSingleChoiceDialog(Context context, String[] strList, String strTitle, OnClickListener onClickEvent, OnCancelListener onCancel){
    	AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(strTitle);
        alert.setItems(strList, onClickEvent);
        // Called when the dialog is cancelled, for example by the back key while mbCancelable is
        // true. Choosing an item dismisses the dialog without a cancel.
        if(onCancel != null){
        	alert.setOnCancelListener(onCancel);
        }
        alert.setCancelable(mbCancelable);
        return alert.show();
    }
    
    
    //単一選択ダイアログ表示ダイアログ処理
    private Dialog dispSingleChoiceDialog(Context context, String[] strList, String strTitle, int nSelType, int nIconResID, int nDefaultSelIndex, OnClickListener onClickEvent){
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        if(strTitle != null){
            alert.setTitle(strTitle);
        }
        if(nIconResID != 0){
            alert.setIcon(nIconResID);
        }
        // A nDefaultSelIndex of -1 leaves every item unchecked; otherwise that index starts
        // checked.
        alert.setSingleChoiceItems(strList, nDefaultSelIndex, onClickEvent);
        alert.setCancelable(mbCancelable);
        // Buttons share onClickEvent with the items, so the listener tells them apart by the sign
        // of the which argument.
        setAlertButton(context, alert, nSelType, onClickEvent);
        
        return alert.show();
    }
    
    
    
    //単一選択ダイアログ表示ダイアログ処理
    private Dialog dispSingleChoiceDialog(Context context, int nArrayID, String strTitle, int nSelType, int nIconResID, int nDefaultSelIndex, OnClickListener onClickEvent){
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        if(strTitle != null){
            alert.setTitle(strTitle);
        }
        if(nIconResID != 0){
            alert.setIcon(nIconResID);
        }
        // The array resource version of the radio list, with the same default-index and
        // shared-listener handling.
        alert.setSingleChoiceItems(nArrayID, nDefaultSelIndex, onClickEvent);
        alert.setCancelable(mbCancelable);
        setAlertButton(context, alert, nSelType, onClickEvent);
        
        return alert.show();
    }
    
    
    
    
    //編集可能ダイアログ表示ダイアログ処理
    private Dialog dispEditViewDialog(Context context, String strTitle, int nIconResID, int nSelType, View csEditView, OnClickListener onClickEvent){
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        if(nIconResID != 0){
            alert.setIcon(nIconResID);
        }
        if(strTitle != null){
            alert.setTitle(strTitle);
        }
        // With a null view, the dialog shows only the title and the buttons.
        if(csEditView != null){
            alert.setView(csEditView);
        }

        alert.setCancelable(mbCancelable);
        setAlertButton(context, alert, nSelType, onClickEvent);
        
        return alert.show();
    }
    
    //ボタン追加
    private void setAlertButton(Context context, AlertDialog.Builder alert, int nSelType, OnClickListener onClickEvent){
        if(nSelType == G_ALERT_MSG_SEL_TYPE_OK){
            alert.setPositiveButton(context.getString(R.string.rlib_str_kakunin), onClickEvent);
        }else if(nSelType ==  G_ALERT_MSG_SEL_TYPE_CANCEL){
            alert.setNegativeButton(context.getString(R.string.rlib_str_cancel), onClickEvent);
        }else if(nSelType ==  G_ALERT_MSG_SEL_TYPE_OK_CANSEL){
            alert.setPositiveButton(context.getString(R.string.rlib_str_kakunin), onClickEvent);
            alert.setNegativeButton(context.getString(R.string.rlib_str_cancel), onClickEvent);
        }else if(nSelType ==  G_ALERT_MSG_SEL_TYPE_OK_CANSEL_RETRY){
            alert.setPositiveButton(context.getString(R.string.rlib_str_kakunin), onClickEvent);
            alert.setNegativeButton(context.getString(R.string.rlib_str_cancel), onClickEvent);
            alert.setNeutralButton(context.getString(R.string.rlib_str_retry), onClickEvent);
        }else if(nSelType ==  G_ALERT_MSG_SEL_TYPE_YES_NO){
            alert.setPositiveButton(context.getString(R.string.rlib_str_yes), onClickEvent);
            alert.setNegativeButton(context.getString(R.string.rlib_str_no), onClickEvent);
        }else if(nSelType ==  G_ALERT_MSG_SEL_TYPE_DELETE_CANCEL){
            alert.setPositiveButton(context.getString(R.string.rlib_str_delete), onClickEvent);
            alert.setNegativeButton(context.getString(R.string.rlib_str_cancel), onClickEvent);
        }else if(nSelType ==  G_ALERT_MSG_SEL_TYPE_APP_END){
            alert.setPositiveButton(context.getString(R.string.rlib_str_app_end), onClickEvent);
            alert.setNegativeButton(context.getString(R.string.rlib_str_cancel), onClickEvent);
        }else if(nSelType ==  G_ALERT_MSG_SEL_TYPE_ALL_SIMPLE_OK){
        	alert.setPositiveButton(context.getString(R.string.rlib_str_ok), onClickEvent);
        }
    }
    
    
    
}
