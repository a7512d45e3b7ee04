package base;

import androidx.fragment.app.Fragment;

import screen.Screen;

/**
 * Stand-in for an unserved screen library's base fragment: a fragment that supplies its screen
 * through createScreen(), which screens.TabScreenFragment overrides.
 */
public abstract class BaseFragment extends Fragment {
    public abstract Screen createScreen();
}
