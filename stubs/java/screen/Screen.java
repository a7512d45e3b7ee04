package screen;

/**
 * Stand-in for an unserved screen library's screen type, as returned by BaseFragment.createScreen();
 * no caller uses a member of it.
 */
public interface Screen {
}
