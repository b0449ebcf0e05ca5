/*
 * Task progress codes: negative values for events during a task, and 200 when it ends.
 */
package cn.drarara.nfc.core.util.cons;

public class TaskStatus {

    public static final int TS_updateProgress = -1;
    public static final int TS_cancel = -2;
    public static final int TS_notify = -3;
    public static final int TS_finish = 200;// 进程结束标志
}
