package app.core;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class ResultRunnable implements Runnable   {

    public final int argument;
    public final Object target;

    public final int kind;

    public ResultRunnable(Object font    ,int fontChangeId, int kind    ) {
        this.kind             = kind    ;
        this.target = font    ;
        this.argument = fontChangeId;
    }

    @Override
    public final void  run() {
        // Kind 0 expects a FontCallback in target, and any other kind a SideSheetBehavior. A
        // mismatched target fails with ClassCastException only when run.
        switch (kind) {
            case 0:
                ResourcesCompat.FontCallback.b((ResourcesCompat.FontCallback) target, this.argument);
                return;
            default:
                SideSheetBehavior.b((SideSheetBehavior) target, this.argument);
                return;
        }
    }
}
