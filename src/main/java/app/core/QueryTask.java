package app.core;

import androidx.room.QueryInterceptorDatabase;

/**
 * Runs one of two database calls on the given query, chosen by the type fixed at construction, so
 * the work can be handed to an executor.
 */
public final class QueryTask implements Runnable {

    public final int type;

    public final QueryInterceptorDatabase database;

    public final String query;

    public QueryTask(QueryInterceptorDatabase database, String query, int type) {
        this.type = type;
        this.database = database;
        this.query = query;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                QueryInterceptorDatabase.i(database, query);
                return;
            // Any type other than 0 takes this branch.
            default:
                QueryInterceptorDatabase.b(database, query);
                return;
        }
    }
}
