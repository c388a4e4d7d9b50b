package app.nearby.fragment;

import app.call.base.BaseFragment;

/**
 * A page of the home pager. The host calls resume when the page becomes the current one and pause
 * when it asks the page to step aside.
 */
public abstract class NearbyPage extends BaseFragment {

    /**
     * Empty by default; override only if the page needs to react.
     */
    public void resume() {
    }

    public void pause() {
    }
}
