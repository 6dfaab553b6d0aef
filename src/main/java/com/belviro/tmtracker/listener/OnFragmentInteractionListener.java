package com.belviro.tmtracker.listener;

import android.net.Uri;

/**
 * Implemented by the activity that hosts the usage chart fragments.
 */
public interface OnFragmentInteractionListener {
    void onFragmentInteraction(Uri uri);
}
