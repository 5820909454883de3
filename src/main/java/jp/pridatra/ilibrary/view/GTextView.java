/*
 * Text view that applies a font from the app's assets "fonts/" folder, chosen by XML attributes,
 * and can show text parsed from HTML. Loaded typefaces go into a static map shared by every
 * instance and keyed by asset path. Each font file is therefore read from assets at most once per
 * process.
 */
package jp.pridatra.ilibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import jp.pridatra.ilibrary.R;

/****************************************************************************
 
	クラス概要：ＵＩコントロール／テキストビュー
 
****************************************************************************/
public class GTextView extends TextView {
	/**
	 * Created lazily by the first view built from XML. It is never cleared, so loaded typefaces
	 * stay for the life of the process.
	 */
	static Map<String, Typeface> stMap=null;
	
	public GTextView(Context context) {
		super(context);
	}
	
	public GTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Preview tools run in edit mode and skip font loading.
		if(!isInEditMode()){
			// MARK: xmlからフォントを設定^だす
			TypedArray tarray=context.obtainStyledAttributes(attrs, R.styleable.GTextView);
			final int typeface_index=tarray.getInt(0, 0);
			final String typeface_name=tarray.getString(1);
			if(stMap==null){
				stMap=new HashMap<String, Typeface>();
			}
			// A font file name set in XML takes priority over the numeric index. An index of 0 or
			// less leaves the default font.
			if(typeface_name!=null){
				stMap.containsKey("fonts/"+typeface_name);
				if(!stMap.containsKey("fonts/"+typeface_name)){
					stMap.put("fonts/"+typeface_name, Typeface.createFromAsset(context.getAssets(), "fonts/"+typeface_name));
				}
				setTypeface(stMap.get("fonts/"+typeface_name));
			}else if(typeface_index > 0){
				// Index 1 maps to the one bundled font file. Any other index gives null, and the
				// default font stays.
				final String strTypefaceKey=getTypefaceKey(context, tarray.getInt(0,0));
				// フォントファイルの指定がない場合はデフォルトのフォントのままにする
				if(strTypefaceKey!=null){
					if(!stMap.containsKey(strTypefaceKey)){
						stMap.put(strTypefaceKey, Typeface.createFromAsset(context.getAssets(), strTypefaceKey));
					}
					setTypeface(stMap.get(strTypefaceKey));
				}
			}
		}
	}
	
	public String getTypefaceKey(final Context context, final int font_path){
		String file_name="fonts/";
		switch(font_path){
		case 1 : file_name+="APJapanesefontF.ttf";break;
		default:file_name=null;break;	// デフォルトのフォントにするために、フォントファイルを指定しない
		}
		return file_name;
	}
	/****************************************************************************
	 
		機能概要　：　HTMLテキストを設定する
	 
	****************************************************************************/
	public void setHtmlText(String html) {
		setText(Html.fromHtml(html));
	}
	/**
	 * The string resource is read from the given context and then parsed as HTML, like the
	 * one-argument form.
	 */
	public void setHtmlText(Context context, int stringId) {
		setText(Html.fromHtml(context.getString(stringId)));
	}
}
