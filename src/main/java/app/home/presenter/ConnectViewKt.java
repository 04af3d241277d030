package app.home.presenter;

/**
 * 空实现
 */
public final class ConnectViewKt {
  /**
   * Every overload in this class has an empty body, so calls have no effect.
   */
  public static final void updateView(HomeView $this$updateView, int text) {
  
  }

  public static final void updateView(HomeView $this$updateView, String text, String errorHelp) {
  
  }

  public static final void updateView(HomeView $this$updateView, boolean visible) {
  
  }

  public static final void updateView(HomeView $this$updateView) {
  
  }

  public static final void updateMode(HomeView $this$updateMode, int mode) {

  }
}
