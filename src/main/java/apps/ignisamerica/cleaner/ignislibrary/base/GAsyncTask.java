/*
 * Wraps a private AsyncTask subclass so callers extend a plain class while the platform still runs
 * the work. Each GAsyncTask builds one InnerTask in its constructor. InnerTask forwards every
 * AsyncTask callback back to the wrapper's overridable methods, and the wrapper's execute, cancel,
 * get and status calls go straight to that inner task. Because the inner task is created only
 * once, each instance can be executed once, as with AsyncTask itself.
 */
package apps.ignisamerica.cleaner.ignislibrary.base;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class GAsyncTask<Params, Progress, Result> {
	
	/**
	 * Static nested class holding an explicit back-reference, so each callback reaches the wrapper
	 * that created it.
	 */
	private static class InnerTask<Params, Progress, Result>extends AsyncTask<Params, Progress, Result> {
		
		private GAsyncTask<Params, Progress, Result> mWrapper = null;
		
		InnerTask(final GAsyncTask<Params, Progress, Result> wrapper) {
			super();
			this.mWrapper = wrapper;
		}

		@Override
		protected Result doInBackground(Params... params) {
			return this.mWrapper.doInBackground(params);
		}
		
		@Override
		protected void onPreExecute() {
			this.mWrapper.onPreExecute();
		}		
		
		@Override protected void onPostExecute(Result result) {
			this.mWrapper.onPostExecute(result);
		}
		
		@Override protected void onProgressUpdate(Progress... values) {
			this.mWrapper.onProgressUpdate(values);
		}
		
		@Override
		protected void onCancelled(Result result) {
			this.mWrapper.onCancelled(result);
		}

		@Override
		protected void onCancelled() {
			this.mWrapper.onCancelled();
		}

		/**
		 * publishProgress is protected on AsyncTask, so the wrapper, which is not a subclass,
		 * reaches it through this package-visible method.
		 */
		void callPublishProgress(Progress... values) {
			this.publishProgress(values);
		}

	}
	
	private InnerTask<Params, Progress, Result> mTask = null;
	
	public GAsyncTask() {
		this.mTask = new InnerTask<Params, Progress, Result>(this);
	}
	
	protected abstract Result doInBackground(Params... params);
	
	protected void onPreExecute() {
	}
	
	protected void onPostExecute(Result result) {
	}
	
	protected void onProgressUpdate(Progress... values) {
	}
	
	/**
	 * The default forwards to the no-argument onCancelled, so subclasses can override either one.
	 */
	protected void onCancelled(Result result) {
		this.onCancelled();
	}

	protected void onCancelled() {
	}

	/**
	 * Meant to be called from doInBackground; AsyncTask then delivers the values to
	 * onProgressUpdate on the main thread.
	 */
	protected final void publishProgress(Progress... values) {
		this.mTask.callPublishProgress(values);
	}	

	public final boolean cancel(boolean mayInterruptIfRunning) {
		return this.mTask.cancel(mayInterruptIfRunning);
	}

	/**
	 * From HONEYCOMB on, the task goes to the shared thread pool so several tasks can run at once;
	 * older API levels use plain execute.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public GAsyncTask<Params, Progress, Result> execute(Params... params) {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			this.mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		}
		else {
			this.mTask.execute(params);
		}
		return this;
	}

	/**
	 * Unlike execute, this has no version check, so it needs API level 11 or later.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public GAsyncTask<Params, Progress, Result> executeOnExecutor(Executor exec, Params... params) {
		this.mTask.executeOnExecutor(exec, params);
		return this;
	}
	
	/**
	 * Blocks the calling thread until the result is ready or the timeout elapses.
	 */
	public Result get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
		return this.mTask.get(timeout, unit);
	}

	public Result get()throws InterruptedException, ExecutionException {
		return this.mTask.get();
	}
	
	public AsyncTask.Status getStatus() {
		return this.mTask.getStatus();
	}
	
	public boolean isCancelled() {
		return this.mTask.isCancelled();
	}
}
