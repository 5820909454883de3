package jp.mivivia.common.util;

import jp.pridatra.ilibrary.base.GAsyncTask;

/**
 * A task whose execute() runs it on the shared thread pool, in parallel with other tasks: the
 * library's GAsyncTask, under the name this library's tasks use.
 */
public abstract class ParallelsAsyncTask<Params, Progress, Result> extends GAsyncTask<Params, Progress, Result> {
}
