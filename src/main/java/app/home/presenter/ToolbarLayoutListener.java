/*
 * One-shot layout listener for a toolbar. After a layout it finds the first LinearLayoutCompat
 * child, sizes the left compound drawable of each TextView inside it to a 32 dp square, then
 * unregisters itself. The activity passed to the constructor is not stored.
 */
package app.home.presenter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.dradatro.app.anyvpn.ui.home.MainActivity;

import app.display.view.size.unit.DensityUtils;

public class ToolbarLayoutListener implements View.OnLayoutChangeListener{

public ToolbarLayoutListener(MainActivity activity) {
  
  }

  public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
      // Any throwable, for example when v is not a ViewGroup, is swallowed before the removal
      // step, so the listener stays registered.
      try {
          ViewGroup toolbar = (ViewGroup) v;
          LinearLayoutCompat toolbarLayout = null;
          // Only direct children are searched. If no row or TextView is found, updated stays false
          // and the listener retries on the next layout.
          for (int i = 0, j = toolbar.getChildCount(); i < j; ++i) {
              if (toolbar.getChildAt(i) instanceof LinearLayoutCompat) {
                  toolbarLayout = (LinearLayoutCompat) toolbar.getChildAt(i);
                  break;
              }
          }
          boolean updated = false;
          if (toolbarLayout != null) {
              for (int i = 0, j = toolbarLayout.getChildCount(); i < j; ++i) {
                  if (toolbarLayout.getChildAt(i) instanceof TextView) {
                      TextView childView = (TextView) toolbarLayout.getChildAt(i);
                      Drawable[] drawables = childView.getCompoundDrawables();
                      if (drawables[0] != null) {
                          int dp = DensityUtils.dpToPx(32);
                          drawables[0].setBounds(0, 0, dp, dp);
                      }
                      // setCompoundDrawables keeps the bounds just set instead of resetting them
                      // to intrinsic size.
                      childView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
                      updated = true;
                  }
              }
          }
          if (updated) {
              toolbar.removeOnLayoutChangeListener(this);
          }
      } catch (Throwable e) {

      }
    }

}
