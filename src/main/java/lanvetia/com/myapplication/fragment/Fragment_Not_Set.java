/*
 * Shows a fixed placeholder screen from the not_set_bg layout and holds no state.
 */
package lanvetia.com.myapplication.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import lanvetia.com.myapplication.R;

public class Fragment_Not_Set extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // With no parent passed, the root's layout_ attributes are not applied.
        return inflater.inflate(R.layout.not_set_bg,null);
    }
}
