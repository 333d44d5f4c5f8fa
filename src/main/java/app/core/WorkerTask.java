/*
 * Runnable that reports a failure to a ServiceClient, using ClientResults.errorResult and
 * ResultEvents.create with 24 as its first argument. The three-argument constructor sets mode 0,
 * which reports with 4; the two-argument constructor sets mode 1, which reports with 3. The
 * request and listener arguments are not kept.
 */
package app.core;

public final class WorkerTask implements Runnable {
    public final int mode;
    public final ServiceClient client;

    public WorkerTask(ServiceClient client, ClientRequest request) {
        this.mode = 1;
        this.client = client;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                ServiceClient client = this.client;
                ClientResult result = ClientResults.errorResult;
                client.report(ResultEvents.create(24, 4, result));
                return;
            }
            default: {
                ServiceClient client = this.client;
                ClientResult result = ClientResults.errorResult;
                client.report(ResultEvents.create(24, 3, result));
                return;
            }
        }
    }

    public WorkerTask(ServiceClient client, ClientRequest request, ResultListener listener) {
        this.mode = 0;
        this.client = client;
    }
}
