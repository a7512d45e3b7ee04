package screenimpl;

import screen.Screen;

/**
 * Stand-in for an unserved screen library's default Screen, built by screens.TabScreenFragment.
 */
public class ScreenImpl implements Screen {
}
