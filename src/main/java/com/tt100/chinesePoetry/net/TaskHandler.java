/*
 * Handles REST task errors by showing a default error dialog and lets subclasses intercept each
 * failure first. Subclasses override postResult to use results and customPostError to take over
 * error handling. postError and afterTaskDoing are final.
 */
package com.tt100.chinesePoetry.net;

import android.content.Context;

import cn.shrek.base.exception.NetworkAvailableException;
import cn.shrek.base.util.rest.DialogTaskHandler;
import cn.shrek.base.util.rest.ZWResult;

import org.springframework.http.HttpStatus;
import org.springframework.web.client.HttpStatusCodeException;
import org.springframework.web.client.ResourceAccessException;

public class TaskHandler<T> extends DialogTaskHandler<T> {

	public TaskHandler() {
		this("");
	}

	public TaskHandler(String content) {
		this(content, false);
	}

	/**
	 * All constructors end here with a fixed first argument to the parent; through the shorter
	 * constructors isBackgroundMode stays false.
	 */
	public TaskHandler(String content, boolean isBackgroundMode) {
		super("请求数据", content);
		this.isBackgroundMode = isBackgroundMode;
	}

	
	private Context getContext(){
		Context c = null;
		if (getTask().judgeTaskValid()){
			c = getTask().ctx.get();
		}
		return c;
	}

	boolean isBackgroundMode = false;

	public void setBackgroundMode(boolean isBackgroundMode) {
		this.isBackgroundMode = isBackgroundMode;
	}

	@Override
	public void preDoing() {
		Context c = null;
		if (getTask().judgeTaskValid()){
			c = getTask().ctx.get();
		}
	}

	/**
	 * 结果处理器,由子类覆盖
	 */
	@Override
	public void postResult(ZWResult<T> result) {
	}
	
	/**
	 * Network-unavailable errors always show the connection dialog, then call customPostError and
	 * ignore its answer. HTTP status errors ask customPostError first, and other errors ask it
	 * with a null status. ResourceAccessException, 410 and 404 end without the generic dialog;
	 * everything else, including 401, falls through to it.
	 */
	@Override
	public final void postError(ZWResult<T> result, Exception ex) {
		
		if (ex instanceof NetworkAvailableException) {
			showNormalError(false, "出错啦", "请确认网络是否连接?");
			customPostError(result, ex, null);
			return;
		} else if (ex instanceof HttpStatusCodeException) {
			HttpStatus httpStatus = ((HttpStatusCodeException) ex).getStatusCode();
			if (httpStatus == HttpStatus.SERVICE_UNAVAILABLE) {
			}
			if (customPostError(result, ex, httpStatus)) {
				return;
			}
			if (httpStatus == HttpStatus.UNAUTHORIZED) {
			} else if (httpStatus == HttpStatus.UNAUTHORIZED || httpStatus == HttpStatus.GONE || httpStatus == HttpStatus.NOT_FOUND) {
				return;
			}

		}else{
			
			if (customPostError(result, ex, null)) {
				return;
			}

		}
		
		if (ex instanceof ResourceAccessException) {
			return;
		}

		showNormalError(false, "出错啦", "请求出错啦,请稍后再试!");
		ex.printStackTrace();

	}

	/**
	 * 自定义错误处理，返回false代表还会走通用流程
	 */
	public boolean customPostError(ZWResult<T> result, Exception ex, HttpStatus statusCode) {
		// Returning true stops postError before its generic dialog; the default false keeps it.
		return false;
	}

	@Override
	public final void afterTaskDoing() {
		if(getTask().judgeTaskValid()){
			Context c = getTask().ctx.get();
		}
	}

}
