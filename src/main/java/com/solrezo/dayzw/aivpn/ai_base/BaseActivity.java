package com.solrezo.dayzw.aivpn.ai_base;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.solrezo.dayzw.aivpn.ai_view.x;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the screens: sets the @ContentView layout and fills the @ViewInject fields before the
 * subclass's onCreate goes on, and disposes its subscriptions with the screen.
 */
public class BaseActivity extends AppCompatActivity {
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
    }

    /**
     * Pads the view's top by the status bar's height, for layouts drawn under it.
     */
    public void setTopPadding(View view) {
        if (view == null) {
            return;
        }
        int height = 0;
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            height = getResources().getDimensionPixelSize(id);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }
}
