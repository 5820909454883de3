/*
 * Adds nothing to GVersionName beyond a public constructor that passes the version string through.
 */
package jp.mivivia.common.util;

import jp.pridatra.ilibrary.utils.GVersionName;

/**
 * A comparable "major.minor.revision.build" version: the library's GVersionName, under the name
 * this library's callers use.
 */
public class VersionName extends GVersionName {

    public VersionName(String version) {
        super(version);
    }
}
