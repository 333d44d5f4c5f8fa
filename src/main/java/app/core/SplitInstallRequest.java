/*
 * Request that lists module names and languages. The no-argument constructor creates empty lists
 * with kind 0. The copying constructor copies both lists and sets kind 1, and only kind 1 prints
 * the lists in toString.
 */
package app.core;

import java.util.ArrayList;

public final class SplitInstallRequest {
    public final int kind;
    public final ArrayList languages;
    public final ArrayList modules;

    public SplitInstallRequest(SplitInstallRequest request) {
        this.kind = 1;
        // The lists are copied, so later changes to the source request's lists do not reach this
        // one.
        this.modules = new ArrayList(request.modules);
        this.languages = new ArrayList(request.languages);
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 1:
                return String.format("SplitInstallRequest{modulesNames=%s,languages=%s}", this.modules, this.languages);
            default:
                return super.toString();
        }
    }

    public SplitInstallRequest() {
        this.kind = 0;
        this.modules = new ArrayList();
        this.languages = new ArrayList();
    }
}
