// Stand-in for io.fabric.sdk.android.services.concurrency.AsyncTask (Fabric, not served). Fabric's
// task is a copy of the platform AsyncTask, so this one is the platform's.
package io.fabric.sdk.android.services.concurrency;

public abstract class AsyncTask<Params, Progress, Result>
        extends android.os.AsyncTask<Params, Progress, Result> {
}
