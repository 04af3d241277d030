/*
 * Marker view type that adds nothing beyond the home view.
 */
package app.home.presenter;

public interface ConnectView extends HomeView {
}
