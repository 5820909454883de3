/*
 * Plain holder for one track: artist, album ID and name, track name, file path and image string,
 * each defaulting to empty.
 */
package jp.pridatra.ilibrary.doc;

public class GDocSoundInfo {

	public String strArtistName												= "";
	public String strAlbumID												= "";
	public String strAlbumName												= "";
	public String strSoundName												= "";
	public String strFilePath												= "";
	public String strImage													= "";

}
