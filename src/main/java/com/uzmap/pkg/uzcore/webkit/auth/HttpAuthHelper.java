/*
 * Handles WebView HTTP authentication: getCredentials reads the username and password the view has
 * stored for a host and realm, and requestCredentials asks the user for them in a dialog. Entered
 * credentials are stored on the view before the handler proceeds, so a later getCredentials for
 * the same host and realm can find them.
 */
package com.uzmap.pkg.uzcore.webkit.auth;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evdavex.LocalizedStrings;

public class HttpAuthHelper {

	public static String[] getCredentials(WebView view, String host, String realm) {
		// Returns the stored pair as [user, password], or null when the view has none stored.
		return view.getHttpAuthUsernamePassword(host, realm);
	}

	public static void requestCredentials(final WebView view, final HttpAuthHandler handler,
			final String host, final String realm) {
		LinearLayout form = new LinearLayout(view.getContext());
		form.setOrientation(LinearLayout.VERTICAL);
		final EditText username = new EditText(view.getContext());
		final EditText password = new EditText(view.getContext());
		// The password input type masks the characters as they are typed.
		password.setInputType(android.text.InputType.TYPE_CLASS_TEXT
				| android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
		form.addView(username);
		form.addView(password);
		new AlertDialog.Builder(view.getContext()).setTitle(host + " " + realm).setView(form)
				.setPositiveButton(LocalizedStrings.okButton, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String user = username.getText().toString();
						String pass = password.getText().toString();
						view.setHttpAuthUsernamePassword(host, realm, user, pass);
						handler.proceed(user, pass);
					}
				})
				.setNegativeButton(LocalizedStrings.cancelButton, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancel aborts authentication for this request.
						handler.cancel();
					}
				}).show();
	}
}
