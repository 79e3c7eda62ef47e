/*
 * Shows an offline screen with a retry area whose click action is supplied by the host. Calling
 * the setter replaces the previous action, and passing null removes it.
 */
package eu.selveza.elmerio.ro.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.ELMERIOApp;

public class OfflineFragment extends Fragment {

    private ConstraintLayout retryLayout;

    /**
     * Always builds a new instance; the name does not imply a shared one.
     */
    public static OfflineFragment getInstance(){
        return new OfflineFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Resources are updated to the app language before inflating, so the layout's strings use
        // that language.
        ELMERIOApp.updateResourcesLanguage(getActivity());
        View view = inflater.inflate(R.layout.fragment_offline, container, false);
        retryLayout = view.findViewById(R.id.retry_layout);
        return view;
    }

    /**
     * Needs onCreateView to have run first, since retryLayout is assigned only there.
     */
    public void setOnRetryButtonClickListener(View.OnClickListener listener){
        retryLayout.setOnClickListener(listener);
    }
}
