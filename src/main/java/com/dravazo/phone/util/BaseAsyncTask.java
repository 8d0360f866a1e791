/*
 * Runs doTask off the UI thread and passes its result to taskDone on the UI thread.
 */
package com.dravazo.phone.util;

import android.os.AsyncTask;

/**
 * 异步子线程基类
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask< Params, Progress, Result >{

    /** 执行过程中的异常 */
    protected Exception e;
    /** 默认结果*/
    protected Result defaultResult;
    public BaseAsyncTask( Result result ) {
    	this.defaultResult = result;
    }

    @Override
    protected void onPostExecute( Result result ) {
        taskDone( result );
    }
    
    @Override
    protected Result doInBackground( Params... params ) {
    	Result result;
    	try{
			result = doTask(params);
		}catch(Exception e){
			// Any exception thrown by doTask is kept here and replaced by the constructor's
			// default result, so taskDone can check e to tell a failure from a real result.
			this.e = e;
			result = defaultResult;
		}
        return result;
    }

    abstract protected Result doTask( Params... params );

    abstract protected void taskDone( Result result );

}
