// Stand-in for the background task runner's unit of work (see TaskManager).
package com.xyz.network.task;

public abstract class Worker {
    public abstract void work();
}
