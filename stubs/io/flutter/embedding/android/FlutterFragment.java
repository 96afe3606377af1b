// Stand-in for the Flutter embedding's FlutterFragment: the fragment FlutterFragmentActivity shows.
// There is no Flutter UI to render, so its view is an empty FrameLayout.
package io.flutter.embedding.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.fragment.app.Fragment;

public class FlutterFragment extends Fragment {
  public FlutterFragment() {}

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return new FrameLayout(requireContext());
  }
}
