/*
 * Builds the info screen once the layout is set. Two rows become bold bullet links carrying a
 * package name, one becomes a partly underlined link carrying a localized help address, and one
 * view gets a listener holding the view itself. Each InfoClickListener gets mode 0, 1 or 2 for
 * those three payload kinds.
 */
package com.fendatix.info;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.fendatix.plugincommon.PluginCommonActivityFullscreen;
import com.fendatix.timerecording.support.R;

import infoscreen.InfoClickListener;

public class InfoActivity extends PluginCommonActivityFullscreen {

	public final InfoActivity context = this;

	/**
	 * Prefixes a bullet to the string, bolds the whole label, applies the linked-text color states
	 * and makes the row focusable.
	 */
	public final void bindLinkLine(int resId, int linkStringID, String pkgName) {
		TextView tv = findViewById(resId);
		String label = "• " + getString(linkStringID);
		ColorStateList colors = context.getColorStateList(R.color.splash_linked_text);
		int numberOfCharacters = label.length();
		tv.setFocusable(true);
		tv.setTextColor(colors);
		SpannableString spannableString = new SpannableString(label);
		spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, numberOfCharacters, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(spannableString, TextView.BufferType.SPANNABLE);
		findViewById(resId).setOnClickListener(
				new InfoClickListener(this, pkgName, 0));
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setTitle(R.string.app_name);
		
		// Must come before any findViewById call, which would otherwise find nothing and return
		// null.
		setContentView(R.layout.info_activity);

		bindLinkLine(R.id.splashPkgFree, R.string.splashTimeRecordingFree, "com.fendatix.timerecording");
		bindLinkLine(R.id.splashPkgPro, R.string.splashTimeRecordingPro, "com.fendatix.timerecording.pro");

		{
			final TextView tv = findViewById(R.id.splashLinkBackupRestore);
			final StringBuilder sb = new StringBuilder(getString(R.string.splashBackupRestore));
			// The resource must hold one { before one }; if either is missing, indexOf gives -1
			// and delete throws. For "Use {Reports} now", x1 is 4 and x2 is 12.
			int x1 = sb.indexOf("{");
			int x2 = sb.indexOf("}");
			int widthBracket = 1;
			sb.delete(x1, x1 + widthBracket);
			// Removing { shifted the text left by one, so } now sits at x2 - 1, and the example
			// becomes "Use Reports now".
			sb.delete(x2 - widthBracket, x2);
			String linkText = sb.toString();
			final ColorStateList colors = context.getColorStateList(R.color.splash_linked_text);
			tv.setFocusable(true);
			tv.setTextColor(colors);
			SpannableString content = new SpannableString(linkText);
			// In the example this underlines 4 to 11, exactly the word that was inside the braces.
			content.setSpan(new UnderlineSpan(), x1, x2-widthBracket, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.setText(content, TextView.BufferType.SPANNABLE);
			String link = "https://help.example/timerecording/kb007_reports/{helpLanguage}.html";
			// Fills the {helpLanguage} placeholder with the locale-specific resource value.
			link = link.replace("{helpLanguage}", context.getString(R.string.splashHelpLanguage));
			tv.setOnClickListener(new InfoClickListener(this, link, 1));
		}

		{
			final View el = findViewById(R.id.splashOpenReports);
			el.setOnClickListener(new InfoClickListener(this, el, 2));
		}

	}

}
