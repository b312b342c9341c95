/*
 * Binds a LoginFragment's views and click handlers from an inflated view tree, and undoes both in
 * unbind. The constructor looks up each required view by id and writes it into the fragment's
 * fields. For the four clickable views it also installs a debouncing listener that calls the
 * matching fragment method, and keeps that view in its own field so unbind can detach the listener
 * later. unbind may run only once per instance, after construction.
 */
package com.norlebex.asiansinglesolution.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlebex.asiansinglesolution.R;

public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and a null value marks the bindings as already released.
   */
  private LoginFragment target;

  /**
   * Clickable views are kept only so unbind can remove their listeners; each holds the view found
   * for one button id.
   */
  private View view2131558593;

  private View view2131558591;

  private View view2131558592;

  private View view2131558590;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view has
    // the wrong type, and the quoted text names the field in that message.
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.email, "field 'emailEditText'", EditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.password, "field 'passwordEditText'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.fbBtn, "field 'fbBtn' and method 'onFacebookLogin'");
    target.fbBtn = Utils.castView(view, R.id.fbBtn, "field 'fbBtn'", Button.class);
    view2131558593 = view;
    // The listener captures the final target parameter, so the view keeps the fragment reachable
    // until unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFacebookLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.signInBtn, "field 'signInBtn' and method 'onSignIn'");
    target.signInBtn = Utils.castView(view, R.id.signInBtn, "field 'signInBtn'", Button.class);
    view2131558591 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.registrationBtn, "field 'registrationBtn' and method 'onRegistration'");
    target.registrationBtn = Utils.castView(view, R.id.registrationBtn, "field 'registrationBtn'", Button.class);
    view2131558592 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegistration();
      }
    });
    view = Utils.findRequiredView(source, R.id.forgotPassword, "field 'forgotPassword' and method 'onForgotPassword'");
    target.forgotPassword = Utils.castView(view, R.id.forgotPassword, "field 'forgotPassword'", TextView.class);
    view2131558590 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgotPassword();
      }
    });
    target.emailInputLayout = Utils.findRequiredViewAsType(source, R.id.emailInputLayout, "field 'emailInputLayout'", TextInputLayout.class);
    target.passwordInputLayout = Utils.findRequiredViewAsType(source, R.id.passwordInputLayout, "field 'passwordInputLayout'", TextInputLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    // Checked before anything is cleared, so a second unbind fails fast instead of calling
    // setOnClickListener on the view fields nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailEditText = null;
    target.passwordEditText = null;
    target.fbBtn = null;
    target.signInBtn = null;
    target.registrationBtn = null;
    target.forgotPassword = null;
    target.emailInputLayout = null;
    target.passwordInputLayout = null;

    // Removing each listener drops the view's reference to the captured fragment.
    view2131558593.setOnClickListener(null);
    view2131558593 = null;
    view2131558591.setOnClickListener(null);
    view2131558591 = null;
    view2131558592.setOnClickListener(null);
    view2131558592 = null;
    view2131558590.setOnClickListener(null);
    view2131558590 = null;
  }
}
