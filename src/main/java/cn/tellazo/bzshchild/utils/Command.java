package cn.tellazo.bzshchild.utils;

public class Command {

    /**
     * Runs a shell command and waits for it; returns its exit code, or -1 when it cannot run.
     */
    public static int command(String cmd) {
        try {
            return Runtime.getRuntime().exec(new String[]{"sh", "-c", cmd}).waitFor();
        } catch (Exception e) {
            return -1;
        }
    }
}
