/*
 * Binds SuccessLoginFragment's two buttons from an inflated view tree, stores them in the
 * fragment's fields, and wires each one to the matching click method through a debouncing
 * listener. unbind clears the fragment fields, removes both listeners, and may run only once.
 */
package com.norlebex.asiansinglesolution.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlebex.asiansinglesolution.R;

public class SuccessLoginFragment_ViewBinding implements Unbinder {
  private SuccessLoginFragment target;

  /**
   * Kept so unbind can detach the goToSiteBtn listener.
   */
  private View view2131558594;

  /**
   * Kept so unbind can detach the logOutBtn listener.
   */
  private View view2131558595;

  @UiThread
  public SuccessLoginFragment_ViewBinding(final SuccessLoginFragment target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if the id is missing, and castView throws the same way if the
    // view is not a Button.
    view = Utils.findRequiredView(source, R.id.goToSiteBtn, "field 'goToSiteBtn' and method 'onGoToSite'");
    target.goToSiteBtn = Utils.castView(view, R.id.goToSiteBtn, "field 'goToSiteBtn'", Button.class);
    view2131558594 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoToSite();
      }
    });
    view = Utils.findRequiredView(source, R.id.logOutBtn, "field 'logOutBtn' and method 'onLogout'");
    target.logOutBtn = Utils.castView(view, R.id.logOutBtn, "field 'logOutBtn'", Button.class);
    view2131558595 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SuccessLoginFragment target = this.target;
    // A second unbind throws here, before the view fields, which are already null, would be
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goToSiteBtn = null;
    target.logOutBtn = null;

    view2131558594.setOnClickListener(null);
    view2131558594 = null;
    view2131558595.setOnClickListener(null);
    view2131558595 = null;
  }
}
