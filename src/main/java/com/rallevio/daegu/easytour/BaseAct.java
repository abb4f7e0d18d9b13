/*
 * Base activity that forwards resume, pause and destroy to ADHelper's ad hooks, calling each one
 * before the superclass lifecycle method runs.
 */
package com.rallevio.daegu.easytour;

import android.app.Activity;

import com.rallevio.daegu.easytour.helper.ADHelper;

public class BaseAct extends Activity {

    @Override
    protected void onResume() {
        ADHelper.adfitResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        ADHelper.adfitPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        ADHelper.adfitDestroy(this);
        super.onDestroy();
    }
}
