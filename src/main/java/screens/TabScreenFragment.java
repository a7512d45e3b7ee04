/*
 * Fragment whose screen is a new ScreenImpl, created each time BaseFragment asks for one.
 */
package screens;

import base.BaseFragment;
import screen.Screen;
import screenimpl.ScreenImpl;

public class TabScreenFragment extends BaseFragment {

    @Override
    public final Screen createScreen() {
        return new ScreenImpl();
    }

}
