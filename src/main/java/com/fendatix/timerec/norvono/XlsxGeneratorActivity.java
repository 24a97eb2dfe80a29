/*
 * Shows a progress screen while GenerateTask runs on its own max-priority thread. onCreate picks
 * the progress text, requires the caller's package extra and creates an ErrorMessageHandler on the
 * creating thread's looper before starting the task. publishResult turns a File into a URI the
 * calling package may read and sets it as the activity result.
 */
package com.fendatix.timerec.norvono;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.fendatix.plugincommon.PluginCommonActivityDialogstyle;
import com.fendatix.timerecording.support.R;

import java.io.File;
import java.io.IOException;

import files.RegularFileFilter;

import util.FileUtils;

import app.norvono.ErrorMessageHandler;
import app.norvono.GenerateTask;

public class XlsxGeneratorActivity extends PluginCommonActivityDialogstyle {

	public final XlsxGeneratorActivity context = this;
	public Intent intent;

	public String calledByPkg;

	@SuppressWarnings("unused")
	public Throwable failure;

	public ErrorMessageHandler handler;

	/**
	 * A null file still yields RESULT_OK, with a null URI extra. This method only sets the result;
	 * it does not finish the activity.
	 */
	public final void publishResult(File file) {
		String uriPart = null;
		if (file!=null) {
			Uri uri;
			try {
				String authority = context.getPackageName() + ".fileprovider";
				uri = FileProvider.getUriForFile(context,authority, file);
			}
			catch (IllegalArgumentException e) {
				// fall back to a copy of the file in the cache dir
				File target = new File(context.getCacheDir(), file.getName());
				try {
					// getUriForFile throws IllegalArgumentException when the file lies outside the
					// provider's configured paths, so a copy in the cache dir is used instead.
					// Files accepted by RegularFileFilter are deleted first, so only the latest
					// copy stays there.
					File[] cacheFiles = context.getCacheDir().listFiles(new RegularFileFilter());
					if (cacheFiles!=null) {
						for (File cacheFile : cacheFiles) {
							cacheFile.delete();
						}
					}
					FileUtils.copyFile(file,target);
				} catch (IOException ioe) {
					throw new RuntimeException("IllegalArgumentException with cache copy failure",ioe);
				}
				uri = FileProvider.getUriForFile(context,context.getPackageName() + ".fileprovider", target);
			}
			// Read access goes only to the package named in the CALLED_BY_PKG extra.
			context.grantUriPermission(calledByPkg, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
			uriPart = uri.toString();
		}
		Intent callResult = new Intent();
		callResult.putExtra("com.fendatix.timerecording.SERVICE_RESULT_FILE_URI", uriPart);
		setResult(Activity.RESULT_OK, callResult);
	}


	public static final int DEFAULT_FLAGS = 0;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to precede setContentView, so it runs before anything else.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		intent = getIntent();

		setContentView(R.layout.common_progress);
		int messageId = R.string.progressGeneratingXlsxWithBundle;
		// The JSON_FILE_URI extra selects the JSON wording of the progress message; otherwise the
		// bundle wording is shown.
		if (intent.getStringExtra("com.fendatix.timerecording.JSON_FILE_URI")!=null) {
			messageId = R.string.progressGeneratingXlsxWithJson;
		}
		((TextView)findViewById(R.id.commonProgressTextNode)).setText(messageId);
		calledByPkg = intent.getStringExtra("com.fendatix.timerecording.CALLED_BY_PKG");
		intent.getIntExtra("com.fendatix.timerecording.CALLED_BY_FEATURE_VERSION_ID", 0);
		// Without a caller package there is no one to grant the result to, so the activity closes
		// before the handler or task exist.
		if (calledByPkg==null) {
			finish();
			return;
		}
		handler = new ErrorMessageHandler(this, Looper.myLooper());

		if (calledByPkg==null) {
			throw new RuntimeException("DEV: BUNDLE_CALLED_BY_PKG is empty");
		}
		Thread gTask = new Thread(new GenerateTask(this));
		gTask.setPriority(Thread.MAX_PRIORITY);
		gTask.start();
	}

}
