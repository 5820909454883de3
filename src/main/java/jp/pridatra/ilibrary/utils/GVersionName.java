package jp.pridatra.ilibrary.utils;

/**
 * アプリのバージョン比較
 */
public class GVersionName implements Comparable<GVersionName>{
	public static final int MAJOR = 0;
	public static final int MINOR = 1;
	public static final int REVISION = 2;
	public static final int BUILD = 3;

	int[]	versions = new int[4];

	public GVersionName() {
		clear();
	}

	public GVersionName(String version) {
		setVersion(version);
	}

	private void clear() {
		for (int i = 0; i < versions.length; i++) {
			versions[i] = 0;
		}
	}

	public void setVersion(String version) {
		clear();

		// The limit of 4 keeps at most four pieces, so the last piece holds any remainder. For
		// example, "1.2.3.4.5" yields "4.5" for build, which fails to parse and stays 0.
		String[] strings = version.split("\\.", 4);	// メジャー、マイナー、ビルドとかいう文字列を.で分割する

		for (int i = 0; i < strings.length; i++) {
			try {
				versions[i] = Integer.parseInt(strings[i]);
			} catch (NumberFormatException e) {
				// 数値でない要素は0のままにする
			}
		}
	}

	public void setVersion(int major, int minor, int revision, int build) {
		versions[MAJOR] = major;
		versions[MINOR] = minor;
		versions[REVISION] = revision;
		versions[BUILD] = build;
	}

	public void setVersion(int major, int minor, int revision) {
		setVersion(major, minor, revision, 0);
	}

	/**
	 * 先頭から指定個数の数値を連結した文字列を返す。
	 *
	 * @param length
	 *            1～4. 連結する数値の個数
	 */
	public String getVersionName(int length) {
		if (length <= 0) {
			throw new IllegalArgumentException();
		}

		// Lengths above 4 are clamped, e.g. getVersionName(6) returns all four numbers.
		length = Math.min(length, versions.length);

		boolean firstTime = true;
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < length; i++) {
			if(!firstTime) {
				builder.append(".");
			}
			firstTime = false;
			builder.append(versions[i]);
		}
		return builder.toString();
	}

	public int getMajor() {
		return versions[MAJOR];
	}

	public int getMinor() {
		return versions[MINOR];
	}

	public int getRevision() {
		return versions[REVISION];
	}

	public int getBuild() {
		return versions[BUILD];
	}

	/**
	 * バージョン情報を文字列で取得する。
	 */
	@Override
	public String toString() {
		return getVersionName(versions.length);
	}

	/**
	 * ２つのVersionNameを比較する。
	 *
	 *              単純にA.compareTo(B)って呼び出すだけ
	 *
	 *              < 0: AよりB, == 0: AとBは同じ, > 0: BよりA
	 */
	@Override
	public int compareTo(GVersionName another) {
		int diff = 0;
		// The first differing component decides the order. For example, 1.2.10 against 1.10.0
		// gives 2 - 10 = -8, so the first is older; equal arrays return 0.
		for (int i = 0; i < versions.length; i++) {
			diff = versions[i] - another.versions[i];
			if (diff != 0) {
				break;
			}
		}
		return diff;
	}
}
