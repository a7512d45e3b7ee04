/*
 * Empty platform Fragment that takes on the DateUtils interface and adds no members.
 */
package app.client.api;

import android.app.Fragment;

public final class FragmentStub extends Fragment implements DateUtils {}
