// Stand-in: the copied download library's obfuscated end cause of a task (a.l.a.g.f.a_2).
package a.l.a.g.f;

public enum a_2 {
    COMPLETED, ERROR, CANCELED, FILE_BUSY, SAME_TASK_BUSY, PRE_ALLOCATE_FAILED
}
