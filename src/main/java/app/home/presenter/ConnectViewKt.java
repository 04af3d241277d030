/*
 * Static helpers that each take a home view plus a value; every body is empty, so calling them
 * changes no view.
 */
package app.home.presenter;

/**
 * 空实现
 */
public final class ConnectViewKt {
  public static final void updateView(HomeView view, int text) {
  
  }

  public static final void updateView(HomeView view, String text, String errorHelp) {
  
  }

  public static final void updateView(HomeView view, boolean visible) {
  
  }

  public static final void updateView(HomeView view) {
  
  }

  public static final void updateMode(HomeView view, int mode) {

  }
}
