package jp.pridatra.ilibrary.base;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Wrapped AsyncTask
 *
 * @param <Params>
 * @param <Progress>
 * @param <Result>
 */
public abstract class GAsyncTask<Params, Progress, Result> {

	/**
	 * Inner Class
	 */
	private static class InnerTask<Params, Progress, Result> extends
		AsyncTask<Params, Progress, Result> {
		/**
		 * Forwards every AsyncTask callback to the wrapper, keeping subclasses off AsyncTask
		 * directly.
		 */
		private GAsyncTask<Params, Progress, Result> mWrapper = null;
		InnerTask(GAsyncTask<Params, Progress, Result> wrapper) {
			mWrapper = wrapper;
		}

		@Override
		protected Result doInBackground(Params... params) {
			return mWrapper.doInBackground(params);
		}

		@Override
		protected void onPreExecute() {
			mWrapper.onPreExecute();
		}

		@Override
		protected void onPostExecute(Result result) {
			mWrapper.onPostExecute(result);
		};

		@Override
		protected void onProgressUpdate(Progress... values) {
			mWrapper.onProgressUpdate(values);
		};

		@Override
		protected void onCancelled(Result result) {
			mWrapper.onCancelled(result);
		}

		@Override
		protected void onCancelled() {
			mWrapper.onCancelled();
		}

		/**
		 * publishProgress is protected in AsyncTask, so the wrapper reaches it through this
		 * method.
		 */
		void callPublishProgress(Progress... values) {
			publishProgress(values);
		}
	}

	/**
	 * Inner Task Class Object
	 */
	private InnerTask<Params, Progress, Result> mTask = new InnerTask<Params, Progress, Result>(this);

	/**
	 *
	 * @param mayInterruptIfRunning
	 * @return
	 */
	public final boolean cancel(boolean mayInterruptIfRunning) {
		return mTask.cancel(mayInterruptIfRunning);
	}

	/**
	 * Excute
	 *
	 * @param params
	 * @return
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public GAsyncTask<Params, Progress, Result> execute(Params... params) {
		// On Honeycomb and later tasks run in parallel on the thread pool, matching the older
		// default instead of the serial one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		} else {
			mTask.execute(params);
		}
		return this;
	}

	/**
	 * Excute On Executor
	 *
	 * @param exec
	 * @param params
	 * @return
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public GAsyncTask<Params, Progress, Result> executeOnExecutor(
			Executor exec,
			Params... params) {
		mTask.executeOnExecutor(exec, params);
		return this;
	}

	/**
	 * @param timeout
	 * @param unit
	 * @return
	 * @throws InterruptedException
	 * @throws ExecutionException
	 * @throws TimeoutException
	 */
	@SuppressWarnings("javadoc")
	public Result get(long timeout, TimeUnit unit)
			throws InterruptedException,
			ExecutionException,
			TimeoutException {
		return mTask.get(timeout, unit);
	}

	/**
	 * @return
	 * @throws InterruptedException
	 * @throws ExecutionException
	 */
	@SuppressWarnings("javadoc")
	public Result get()
			throws InterruptedException,
			ExecutionException {
		return mTask.get();
	}

	/**
	 * @return
	 */
	@SuppressWarnings("javadoc")
	public AsyncTask.Status getStatus() {
		return mTask.getStatus();
	}

	/**
	 * @return
	 */
	@SuppressWarnings("javadoc")
	public boolean isCancelled() {
		return mTask.isCancelled();
	}

	// /////////////////////////////////////////////////////////////////////

	// ★ implements methods

	/**
	 * Do In Background
	 *
	 * @param params
	 * @return
	 */
	abstract protected Result doInBackground(Params... params);

	/**
	 * Pre Excute
	 */
	protected void onPreExecute() {
	}

	/**
	 * Post Excute
	 *
	 * @param result
	 */
	protected void onPostExecute(Result result) {
	}

	/**
	 * On Progress Postded
	 *
	 * @param values
	 */
	protected void onProgressUpdate(Progress... values) {
	}

	/**
	 * @param result
	 */
	protected void onCancelled(Result result) {
		onCancelled();
	}

	/**
	 * On Cancelled
	 */
	protected void onCancelled() {
	}

	// ★

	/**
	 * @param values
	 */
	protected final void publishProgress(Progress... values) {
		mTask.callPublishProgress(values);
	}
}
