// Stand-in: the concurrency library's scheduled-work callback type (R8 name), which
// app/executor/ScheduledFactory only names as a parameter.
package df;

public class ConfigFactory {
}
