/*
 * Holds a pid and process name with selection and white-list flags; ProcessCleaningTask kills
 * entries whose check is true.
 */
package apps.ignisamerica.cleaner.ui.feature.memory;

import java.io.Serializable;

public class ProcessInfoSub implements Serializable {

    private static final long serialVersionUID = 1L;
    public int pid = 0;
    public String processName = "";
    public boolean check = true;
    public boolean whiteList = false;
}
