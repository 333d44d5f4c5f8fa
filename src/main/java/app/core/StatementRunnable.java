package app.core;

import androidx.room.QueryInterceptorStatement;

/**
 * Runs one of the statement's static helpers, chosen by kind. Kinds 0 to 3 map to b, d, a and c;
 * any other value falls through to e.
 */
public final class StatementRunnable implements Runnable {
    public final int kind;
    public final QueryInterceptorStatement statement;

    public StatementRunnable(QueryInterceptorStatement queryInterceptorStatement, int i) {
        this.kind = i;
        this.statement = queryInterceptorStatement;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                QueryInterceptorStatement.b(this.statement);
                return;
            case 1:
                QueryInterceptorStatement.d(this.statement);
                return;
            case 2:
                QueryInterceptorStatement.a(this.statement);
                return;
            case 3:
                QueryInterceptorStatement.c(this.statement);
                return;
            default:
                QueryInterceptorStatement.e(this.statement);
                return;
        }
    }
}
