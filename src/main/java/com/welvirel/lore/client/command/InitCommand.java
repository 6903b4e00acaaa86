/*
 * Handles the startup dialog. "set_config" lets the user pick a config file into the path field.
 * "login" reads the dialog's fields, builds a new AnotherLore from the chosen config and swaps it
 * into the client. It then runs the optional sample reset or import and updates the status label.
 * Finally it recreates the overview tab, removes the per-tab views so LoadUICommand rebuilds them,
 * closes the dialog and stores the user id in Prefs.
 */
package com.welvirel.lore.client.command;

import com.welvirel.framework.configuration.ConfigurationException;
import com.welvirel.framework.configuration.ConfigurationFactory;
import com.welvirel.framework.util.StringUtil;
import com.welvirel.lore.client.LoreClient;
import com.welvirel.lore.client.Prefs;
import com.welvirel.lore.client.let.OverviewLet;
import com.welvirel.lore.common.Debug;
import com.welvirel.lore.core.dimpl.UserSession;
import com.welvirel.lore.core.exception.ALRepositoryException;
import com.welvirel.lore.core.workspace.AnotherLore;
import com.welvirel.lore.core.workspace.config.InitLore;
import com.welvirel.lore.impl.sample.SampleNode;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JFileChooser;

import org.apache.commons.lang.SystemUtils;

public class InitCommand extends AbstractCommand {

    private Object cmdName;
    private UserSession session;

    public InitCommand(LoreClient client, Object cmdName) {
        super(client);
        this.cmdName = cmdName;

        this.session = client.getSession();
    }

    /**
     * ALRepositoryException, ConfigurationException and IOException go to the client's error
     * handler; unchecked exceptions propagate, and any other command name does nothing.
     */
    public void execute(Object cmdObj) {
        try {
            if ("login".equals(cmdName)) {
                login(cmdObj);
            } else if ("set_config".equals(cmdName)) {
                setConfig(cmdObj);
            }
        } catch (ALRepositoryException ex) {
            handleError(ex);
        } catch (ConfigurationException ex) {
            handleError(ex);
        } catch (IOException ex) {
            handleError(ex);
        }
    }

    private void setConfig(Object path) {
        JFileChooser fd = new JFileChooser();
        fd.setDialogType(JFileChooser.OPEN_DIALOG);
        fd.setDialogTitle("Select AnotherLore Config file");
        fd.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fd.setFileHidingEnabled(false);
        // Here the command object is the path text field itself, so its current text seeds the
        // chooser's start folder.
        String strPath = getString(path, "text");
        if (strPath != null) {
            strPath = strPath.trim();
        }
        // Start folder order: the trimmed field text if not empty, else the client's base
        // directory, else the JVM working directory.
        if (strPath != null && strPath.length() > 0) {
            fd.setCurrentDirectory(new File(strPath));
        } else if (getClient().getBaseDir() != null) {
            fd.setCurrentDirectory(new File(getClient().getBaseDir()));
        } else {
            fd.setCurrentDirectory(new File(SystemUtils.USER_DIR));
        }
        int res = fd.showOpenDialog(getClient());
        File chosen = null;
        if (res == JFileChooser.APPROVE_OPTION) {
            chosen = fd.getSelectedFile();
        }
        // The field changes only on Approve with a file that exists; Cancel or a missing file
        // keeps the old text.
        if (chosen != null && chosen.exists()) {
            setString(path, "text", chosen.toString());
        }

    }

    private void init(Object initDialog) {

    }

    private void login(Object dialog) throws ConfigurationException, ALRepositoryException, IOException {
        Object path = find(dialog, "path");
        String configFileName = getString(path, "text").trim();

        // The default_workspace check box picks the workspace name; unchecked means
        // other_workspace.
        String workspaceName = (getBoolean(find(dialog, "default_workspace"), "selected").booleanValue()) ? "default_workspace" : "other_workspace";

        String userId = getString(find(dialog, "userId"), "text");
        // A blank id falls back to the name anony, which the status label and Prefs then show as
        // well, e.g. anony[default_workspace].
        userId = StringUtil.isBlank(userId) ? "anony" : userId;

        Debug.debug(workspaceName);

        if (configFileName == null || configFileName.trim().equals("")) {
            handleError(new IllegalArgumentException("Invalid path."));
        } else {
            // Built before the current lore is destroyed, so a bad config throws out of login and
            // leaves the running lore untouched.
            AnotherLore newLore = newLore(configFileName);

            getClient().destroyLore();
            getClient().resetAnotherLore(newLore, workspaceName, userId);

            boolean recreate = getBoolean(find(dialog, "recreate"), "selected").booleanValue();
            boolean reset = getBoolean(find(dialog, "reset"), "selected").booleanValue();
            boolean sample = getBoolean(find(dialog, "sample"), "selected").booleanValue();

            // Reset runs before import, so with both boxes ticked the sample is imported right
            // after the reset.
            if (reset) {
                new SampleNode(getSession()).reset();
            }
            if (sample) {
                new SampleNode(getSession()).imp();
            }

            Object status = find("status");

            Object user = find(status, "user");
            this.setString(user, "text", userId + "[" + workspaceName + "]");

            removeObj(find("overTabOver"));
            OverviewLet overviewLet = new OverviewLet(getClient(), newLore.getLicenseInfo());
            addComponent(find("overTab"), "/resources/xml/overview.xml", overviewLet);
            // init runs after addComponent has attached the overview XML with this handler.
            overviewLet.init();

            // The other tabs' views hold the old session: they are taken out, so that LoadUICommand
            // builds them again when they are next shown, and the shown one at once.
            for (String view : new String[] { "nodetypeInfoSPane", "nodeInfoPanel", "nodeSearchPanel", "nodeImportPanel", "nodeTemplatePanel" }) {
                removeObj(find(view));
            }
            Object mainTabs = find("mainTabs");
            // Index 2 of the main tabs is the node tab: its selected sub-tab is rebuilt directly,
            // while any other index goes through the main-tab loader.
            if (getInteger(mainTabs, "selected").intValue() == 2) {
                new LoadUICommand(getClient(), "node").execute(find(mainTabs, "nodeTabPane"));
            } else {
                new LoadUICommand(getClient(), "main").execute(mainTabs);
            }

            // The dialog closes only after a successful swap; the invalid-path branch above leaves
            // it open.
            removeObj(dialog);

            Prefs.setProperty("lore.last_userid", userId);
        }
    }

    /**
     * A path that names an existing file is read from that file; any other path is read as a
     * classpath resource through this class.
     */
    private AnotherLore newLore(String configFileName) throws ConfigurationException, IOException {
        File configFile = new File(configFileName);
        ConfigurationFactory defaultConfigFactory = ConfigurationFactory.getInstance("anotherlore-config");
        // A null resource stream is allowed by try-with-resources; the opened stream is closed
        // once build returns or throws.
        try (InputStream is = configFile.isFile() ? new FileInputStream(configFile) : this.getClass().getResourceAsStream(configFileName)) {
            defaultConfigFactory.build(is);
        }
        return InitLore.newLore(defaultConfigFactory);
    }

}
