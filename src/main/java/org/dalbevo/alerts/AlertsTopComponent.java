/*
 * A window that shows the user's alert lists in a panel filled by AlertsManager, and lets the user
 * delete, edit and refresh them. Edits happen in a separate settings dialog. Each change to its
 * header field re-parses the text: parser callbacks first collect column names, then
 * checkHeaderNames vets them, and the result enables or disables OK. The window also talks to
 * other modules through CentralLookup. It takes in alert prices and per-symbol requests, and
 * answers by publishing alert lists for watchlists and analysis windows. componentOpened attaches
 * the listeners and starts the first load, and the action buttons stay disabled until a tracked
 * load task reports DONE.
 */
package org.dalbevo.alerts;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.netbeans.api.settings.ConvertAsProperties;
import org.openide.awt.ActionID;
import org.openide.awt.ActionReference;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;
import org.openide.windows.TopComponent;
import org.dalbevo.centrallookup.CentralLookup;
import org.dalbevo.centrallookup.CentralLookupListener;
import org.dalbevo.centrallookup.EventAnalysisRequestsAlertPrices;
import org.dalbevo.centrallookup.EventSendAlertsToAnalysisWindows;
import org.dalbevo.centrallookup.EventSendAlertsToWatchlists;
import org.dalbevo.centrallookup.EventSetAlert;
import org.dalbevo.centrallookup.EventSetAlertResult;
import org.dalbevo.database.DatabaseDefinitions;
import org.dalbevo.databaselocal.DatabaseTag;
import org.dalbevo.databaselocal.XmlMyList;
import org.dalbevo.issuetracker.IssueTracker;
import org.dalbevo.issuetracker.IssueTrackerConstants;
import org.dalbevo.utils.MyButton;
import org.dalbevo.utils.MyComboBox;
import org.dalbevo.utils.MyListManager;
import org.dalbevo.utils.balloontip.MyBalloonTipFactory;
import org.dalbevo.utils.syntaxchecker.SyntaxChecker;

/**
 * Registers the window in the editor mode with a Window menu entry, always persisted;
 * writeProperties and readProperties are the hooks these settings call on save and restore.
 */
@ConvertAsProperties(dtd = "-//org.dalbevo.alerts//Alerts//EN", autostore = false)
@TopComponent.Description(
    preferredID = "AlertsTopComponent",
persistenceType = TopComponent.PERSISTENCE_ALWAYS)
@TopComponent.Registration(mode = "editor", openAtStartup = false)
@ActionID(category = "Window", id = "org.dalbevo.alerts.AlertsTopComponent")
@ActionReference(path = "Menu/Window", position = 10)
@TopComponent.OpenActionRegistration(displayName = "#CTL_AlertsAction", preferredID = "AlertsTopComponent")
public final class AlertsTopComponent extends TopComponent {

    private static final long serialVersionUID = 3793406825231283370L;
    /**
     * Built last in the constructor around TabbedPanel; every handler leaves storing, loading,
     * selection and alert lookups to it.
     */
    private AlertsManager dataManager;
    /**
     * Typed view of FinancialsComboBox, assigned in initApplication; the combo's action handler
     * reads through it, so initApplication must run before the user picks an item.
     */
    private MyComboBox myFinancialsComboBox;
    /**
     * Wraps a lookup listener for one event class; created in the constructor but only attached by
     * componentOpened, and read back by the listener to fetch current instances.
     */
    private CentralLookupListener eventSetAlertPrice = null;
    private CentralLookupListener eventAnalysisRequestsAlertPrices = null;
    /**
     * Kept as one instance so componentClosed removes exactly the listener that componentOpened
     * added.
     */
    private final ModuleEventListener moduleEventListener = new ModuleEventListener();
    /**
     * Comma-joined fixed columns set in initDialog; every header saved by OK starts with this
     * text, and Edit strips it by length plus one for the comma.
     */
    private String defaultHeaderItems;
    /**
     * Filled only by AlertsSyntaxChecker during checkSyntax and read by checkHeaderNames right
     * after.
     */
    private List<String> detectedHeaderNames = new ArrayList<String>();  // SyntaxChecker
    /**
     * Its callbacks write straight into the dialog's label, icon and OK button, so parsing has
     * visible effects rather than a return value.
     */
    private AlertsSyntaxChecker syntaxChecker = new AlertsSyntaxChecker();
    private ImageIcon imageOk;
    private ImageIcon imageError;

    /**
     * Order matters: widgets must exist before initDialog wires their listeners, and the manager
     * is created last with the finished panel. Lookup listeners are built here but stay detached
     * until componentOpened.
     */
    public AlertsTopComponent() {
        initComponents();
        setName(Bundle.CTL_AlertsTopComponent());

        // Show usage tips
        MyBalloonTipFactory.setToolTipBottomCenter(DeleteItemButton, "<html>Delete selected <b>Stock</b> <br> from current Alerts.</html>");
        MyBalloonTipFactory.setToolTipBottomLeft(EditButton, "<html><b>Edit</b> Alerts.</html>");
        MyBalloonTipFactory.setToolTipBottomLeft(RefreshButton, "<html><b>Refresh</b> Data.</html>");
        MyBalloonTipFactory.setToolTipTopLeft(FinancialsComboBox, "<html>Choose a <b>Financial Parameter</b> which <br> you would like to have as table header.</html>");

        eventSetAlertPrice = new CentralLookupListener(new EventSetAlertPriceListener(), EventSetAlert.class);
        eventAnalysisRequestsAlertPrices = new CentralLookupListener(new EventAnalysisRequestsAlertPricesListener(), EventAnalysisRequestsAlertPrices.class);
        initDialog();
        dataManager = new AlertsManager(TabbedPanel);
    }

    /**
     * Rebuilds the column chooser: a placeholder at index 0, then for each group a group entry
     * followed by its tags. If no database definitions are available, only the placeholder
     * remains. Runs on open, on Refresh and on database reconnect.
     */
    private void initApplication() {
        // Alerts Headers
        myFinancialsComboBox = (MyComboBox) FinancialsComboBox;
        // Clearing first keeps repeated calls from stacking duplicate groups.
        myFinancialsComboBox.removeAllItems();
        myFinancialsComboBox.addItem("Choose ...");
        DatabaseDefinitions dbNames = dataManager.getDatabaseDefinitions();
        if (dbNames == null) {
            return;
        }
        // The order of this list is the order groups appear in the chooser.
        List<DatabaseDefinitions.FinancialsGroups> groups = new ArrayList<DatabaseDefinitions.FinancialsGroups>();
        groups.add(DatabaseDefinitions.FinancialsGroups.Price);
        groups.add(DatabaseDefinitions.FinancialsGroups.FinancialsIncome);
        groups.add(DatabaseDefinitions.FinancialsGroups.FinancialsBalance);
        groups.add(DatabaseDefinitions.FinancialsGroups.FinancialsCashFlow);
        groups.add(DatabaseDefinitions.FinancialsGroups.Dividends);
        groups.add(DatabaseDefinitions.FinancialsGroups.ManagementEffectiveness);
        groups.add(DatabaseDefinitions.FinancialsGroups.ProfitabilityRatios);
        groups.add(DatabaseDefinitions.FinancialsGroups.ValuationRatios);
        groups.add(DatabaseDefinitions.FinancialsGroups.FinancialStrength);
        groups.add(DatabaseDefinitions.FinancialsGroups.GrowthRates);
        groups.add(DatabaseDefinitions.FinancialsGroups.Others);
        for (DatabaseDefinitions.FinancialsGroups group : groups) {
            // A fresh map per group, filled by getTagKeyIsDesc, so items from one group never
            // carry into the next.
            Map<String, DatabaseTag> lookup = new HashMap<String, DatabaseTag>();
            myFinancialsComboBox.addGroup(group.toString());
            dbNames.getTagKeyIsDesc(lookup, group);
            myFinancialsComboBox.addGroupItems(lookup);
        }
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        EditDialog = new javax.swing.JDialog();
        OkButton = new MyButton();
        CancelButton = new MyButton();
        jLabel7 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        AlertsEmail = new javax.swing.JTextField();
        AlertsAuthor = new javax.swing.JTextField();
        jLabel9 = new javax.swing.JLabel();
        FinancialsComboBox = new MyComboBox();
        jLabel6 = new javax.swing.JLabel();
        AlertsName = new javax.swing.JTextField();
        SyntaxIcon = new javax.swing.JLabel();
        AlertsHeader = new javax.swing.JTextField();
        SyntaxCheck = new javax.swing.JLabel();
        DeleteItemButton = new MyButton();
        TabbedPanel = new javax.swing.JPanel();
        EditButton = new MyButton();
        RefreshButton = new MyButton();

        org.openide.awt.Mnemonics.setLocalizedText(OkButton, org.openide.util.NbBundle.getMessage(AlertsTopComponent.class, "AlertsTopComponent.OkButton.text")); // NOI18N
        OkButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                OkButtonActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(CancelButton, org.openide.util.NbBundle.getMessage(AlertsTopComponent.class, "AlertsTopComponent.CancelButton.text")); // NOI18N
        CancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                CancelButtonActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel7, org.openide.util.NbBundle.getMessage(AlertsTopComponent.class, "AlertsTopComponent.jLabel7.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel8, org.openide.util.NbBundle.getMessage(AlertsTopComponent.class, "AlertsTopComponent.jLabel8.text")); // NOI18N

        AlertsEmail.setText(org.openide.util.NbBundle.getMessage(AlertsTopComponent.class, "AlertsTopComponent.AlertsEmail.text")); // NOI18N

        AlertsAuthor.setText(org.openide.util.NbBundle.getMessage(AlertsTopComponent.class, "AlertsTopComponent.AlertsAuthor.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel9, org.openide.util.NbBundle.getMessage(AlertsTopComponent.class, "AlertsTopComponent.jLabel9.text")); // NOI18N

        // Starts with only the placeholder; initApplication replaces the items once definitions
        // are available.
        FinancialsComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[]{"Choose ..."}));
        FinancialsComboBox.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        FinancialsComboBox.setMinimumSize(new java.awt.Dimension(86, 21));
        FinancialsComboBox.setPreferredSize(new java.awt.Dimension(86, 21));
        FinancialsComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                FinancialsComboBoxActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel6, org.openide.util.NbBundle.getMessage(AlertsTopComponent.class, "AlertsTopComponent.jLabel6.text")); // NOI18N

        AlertsName.setText(org.openide.util.NbBundle.getMessage(AlertsTopComponent.class, "AlertsTopComponent.AlertsName.text")); // NOI18N
        // The name cannot be changed in the dialog, yet OK still copies it into the updated list.
        AlertsName.setEnabled(false);

        SyntaxIcon.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        SyntaxIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/dalbevo/alerts/Resources/Accept16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(SyntaxIcon, org.openide.util.NbBundle.getMessage(AlertsTopComponent.class, "AlertsTopComponent.SyntaxIcon.text")); // NOI18N

        AlertsHeader.setText(org.openide.util.NbBundle.getMessage(AlertsTopComponent.class, "AlertsTopComponent.AlertsHeader.text")); // NOI18N
        // Key presses go to AlertsHeaderKeyPressed, which turns Tab into focus movement.
        AlertsHeader.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                AlertsHeaderKeyPressed(evt);
            }
        });

        SyntaxCheck.setFont(SyntaxCheck.getFont());
        org.openide.awt.Mnemonics.setLocalizedText(SyntaxCheck, org.openide.util.NbBundle.getMessage(AlertsTopComponent.class, "AlertsTopComponent.SyntaxCheck.text")); // NOI18N

        javax.swing.GroupLayout EditDialogLayout = new javax.swing.GroupLayout(EditDialog.getContentPane());
        EditDialog.getContentPane().setLayout(EditDialogLayout);
        EditDialogLayout.setHorizontalGroup(
                EditDialogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(EditDialogLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(EditDialogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jLabel7)
                .addComponent(jLabel8)
                .addComponent(jLabel9)
                .addComponent(jLabel6))
                .addGap(18, 18, 18)
                .addGroup(EditDialogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                .addGroup(EditDialogLayout.createSequentialGroup()
                .addComponent(SyntaxIcon, javax.swing.GroupLayout.PREFERRED_SIZE, 22, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(SyntaxCheck, javax.swing.GroupLayout.DEFAULT_SIZE, 324, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(OkButton, javax.swing.GroupLayout.PREFERRED_SIZE, 81, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(CancelButton, javax.swing.GroupLayout.PREFERRED_SIZE, 81, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addComponent(AlertsName, javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(AlertsAuthor, javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(AlertsEmail, javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(EditDialogLayout.createSequentialGroup()
                .addComponent(AlertsHeader)
                .addGap(18, 18, 18)
                .addComponent(FinancialsComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, 123, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        EditDialogLayout.setVerticalGroup(
                EditDialogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(EditDialogLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(EditDialogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel6)
                .addComponent(AlertsName, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(EditDialogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel7)
                .addComponent(AlertsAuthor, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(EditDialogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel8)
                .addComponent(AlertsEmail, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(EditDialogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(EditDialogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(FinancialsComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(AlertsHeader, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addComponent(jLabel9, javax.swing.GroupLayout.PREFERRED_SIZE, 22, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED, 18, Short.MAX_VALUE)
                .addGroup(EditDialogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(SyntaxIcon, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGroup(EditDialogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(CancelButton)
                .addComponent(OkButton)
                .addComponent(SyntaxCheck)))
                .addGap(13, 13, 13))
        );

        DeleteItemButton.setFont(DeleteItemButton.getFont());
        DeleteItemButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/dalbevo/alerts/Resources/Folder_delete16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(DeleteItemButton, org.openide.util.NbBundle.getMessage(AlertsTopComponent.class, "AlertsTopComponent.DeleteItemButton.text")); // NOI18N
        // Delete, Edit and Refresh start disabled; only EventListsLoaded turns them on, once a
        // load task finishes.
        DeleteItemButton.setEnabled(false);
        DeleteItemButton.setFocusable(false);
        DeleteItemButton.setIconTextGap(6);
        DeleteItemButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
        DeleteItemButton.setMaximumSize(new java.awt.Dimension(32767, 23));
        DeleteItemButton.setMinimumSize(new java.awt.Dimension(0, 23));
        DeleteItemButton.setPreferredSize(new java.awt.Dimension(95, 24));
        DeleteItemButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                DeleteItemButtonActionPerformed(evt);
            }
        });

        // Left empty here; AlertsManager, given this panel in the constructor, fills it.
        TabbedPanel.setName("MyTabbedPane"); // NOI18N

        javax.swing.GroupLayout TabbedPanelLayout = new javax.swing.GroupLayout(TabbedPanel);
        TabbedPanel.setLayout(TabbedPanelLayout);
        TabbedPanelLayout.setHorizontalGroup(
                TabbedPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 298, Short.MAX_VALUE)
        );
        TabbedPanelLayout.setVerticalGroup(
                TabbedPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 120, Short.MAX_VALUE)
        );

        EditButton.setFont(EditButton.getFont());
        EditButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/dalbevo/alerts/Resources/File_edit16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(EditButton, org.openide.util.NbBundle.getMessage(AlertsTopComponent.class, "AlertsTopComponent.EditButton.text")); // NOI18N
        EditButton.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        EditButton.setEnabled(false);
        EditButton.setFocusable(false);
        EditButton.setIconTextGap(6);
        EditButton.setMargin(new java.awt.Insets(2, 2, 2, 2));
        EditButton.setMaximumSize(new java.awt.Dimension(32767, 23));
        EditButton.setMinimumSize(new java.awt.Dimension(0, 23));
        EditButton.setPreferredSize(new java.awt.Dimension(80, 24));
        EditButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                EditButtonActionPerformed(evt);
            }
        });

        RefreshButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/dalbevo/alerts/Resources/Refresh-icon16grey_mod.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(RefreshButton, org.openide.util.NbBundle.getMessage(AlertsTopComponent.class, "AlertsTopComponent.RefreshButton.text")); // NOI18N
        RefreshButton.setEnabled(false);
        RefreshButton.setFocusPainted(false);
        RefreshButton.setPreferredSize(new java.awt.Dimension(32, 24));
        RefreshButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RefreshButtonActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGap(2, 2, 2)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(TabbedPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createSequentialGroup()
                .addComponent(DeleteItemButton, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(EditButton, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 83, Short.MAX_VALUE)
                .addComponent(RefreshButton, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2))))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGap(2, 2, 2)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                .addComponent(DeleteItemButton, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(EditButton, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addComponent(RefreshButton, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addComponent(TabbedPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(2, 2, 2))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Deletes the selected row, republishes the full alert set so watchlists drop it, and saves.
     * It then fires EVENT_ALERTS_LOADED, which ModuleEventListener answers by recomputing
     * triggered alerts, publishing again and relaying out the panel.
     */
    private void DeleteItemButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_DeleteItemButtonActionPerformed
        dataManager.deleteSelectedRow();
        sendAllAlertsToWatchlists();
        dataManager.storeLists();
        CentralLookup.getDefault().generalFirePropertyChange("EVENT_ALERTS_LOADED");
    }//GEN-LAST:event_DeleteItemButtonActionPerformed

    /**
     * Header syntax is already enforced live, since OK is disabled while it fails, so only the
     * email is checked here. On success the dialog closes and a new list object with name, author,
     * email and header replaces the selected one.
     */
    private void OkButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_OkButtonActionPerformed

        // SyntaxCheck has already done the syntax check
        Pattern regexPattern = Pattern.compile("^[(a-zA-Z-0-9-\\_\\+\\.)]+@([a-zA-Z0-9-]+\\.)+[a-zA-Z]{2,}$");
        Matcher matcher = regexPattern.matcher(AlertsEmail.getText());

        if (matcher.matches()) {

            EditDialog.setVisible(false);
            XmlMyList alerts = new XmlMyList();
            alerts.Name = AlertsName.getText();
            alerts.Author = AlertsAuthor.getText();
            alerts.Email = AlertsEmail.getText();

            // The fixed columns always lead. With user text "PE, EPS " the trimmed text is
            // appended as defaultHeaderItems + ",PE, EPS"; empty text stores the defaults alone.
            if (AlertsHeader.getText().trim().isEmpty()) {
                alerts.Header = defaultHeaderItems;
            } else {
                alerts.Header = defaultHeaderItems + "," + AlertsHeader.getText().trim();
            }

            // Save before reloading so the panel is rebuilt from the stored lists with the new
            // header. This load is not tracked, and the buttons keep their current state.
            dataManager.updateList(alerts);
            dataManager.storeLists();
            dataManager.loadLists();

        } else {
            // The dialog stays open so the user can correct the address.
            SyntaxCheck.setText("Your email address seems invalid. Please check.");
            SyntaxIcon.setIcon(imageError);
        }
    }//GEN-LAST:event_OkButtonActionPerformed

    private void CancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_CancelButtonActionPerformed
        EditDialog.setVisible(false);
    }//GEN-LAST:event_CancelButtonActionPerformed

    /**
     * Fills the dialog from the selected list and centres it; with nothing selected, no dialog
     * opens.
     */
    private void EditButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_EditButtonActionPerformed

        // Moves focus off the header field before it is refilled.
        OkButton.requestFocus();  // Don't let cursor stay in HeaderText

        XmlMyList alerts = dataManager.getSelectedList();
        if (alerts == null) {
            return;
        }

        AlertsName.setText(alerts.Name);
        AlertsAuthor.setText(alerts.Author);
        AlertsEmail.setText(alerts.Email);
        // Shows only the user columns. A header equal to the defaults gives an empty field;
        // defaults + ",PE" gives "PE". The header is expected to start with the defaults and a
        // comma, as OK writes it. Setting the text fires the document listener, so the syntax
        // state is current before the dialog shows.
        if (defaultHeaderItems.trim().equals(alerts.Header.trim())) {
            AlertsHeader.setText("");
        } else {
            AlertsHeader.setText(alerts.Header.substring(defaultHeaderItems.length() + 1));
        }

        // Sets to center of screen
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        double x = (d.getWidth() - EditDialog.getWidth()) / 2;
        double y = (d.getHeight() - EditDialog.getHeight()) / 2;
        EditDialog.setLocation((int) x, (int) y);
        EditDialog.setVisible(true);
    }//GEN-LAST:event_EditButtonActionPerformed

    /**
     * Adds the chosen column name at the caret. Index 0 is the placeholder, and entries that yield
     * no tag are ignored.
     */
    private void FinancialsComboBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_FinancialsComboBoxActionPerformed

        int index = myFinancialsComboBox.getSelectedIndex();
        if (index < 1) {
            return;
        }
        DatabaseTag tag = (DatabaseTag) myFinancialsComboBox.getItem();
        if (tag == null) {
            return;
        }
        if (AlertsHeader == null) {
            return;
        }
        Document doc = AlertsHeader.getDocument();
        try {
            // A comma separates the new name from existing text: with "PE" and the caret at the
            // end, choosing EPS gives "PE,EPS". The insert fires the document listener, which
            // re-runs the syntax check.
            if (doc.getLength() == 0) {
                doc.insertString(AlertsHeader.getCaretPosition(), tag.FinancialName, null);
            } else {
                doc.insertString(AlertsHeader.getCaretPosition(), "," + tag.FinancialName, null);
            }
        } catch (BadLocationException ex) {
            IssueTracker.reportIssue(IssueTrackerConstants.MyPriority.Major, ex);
        }

        // Resetting to the placeholder fires this handler again, but the index < 1 guard stops it
        // at once, and the same column can be picked again.
        FinancialsComboBox.setSelectedIndex(0);
        AlertsHeader.requestFocus();
    }//GEN-LAST:event_FinancialsComboBoxActionPerformed

    /**
     * Disables the buttons so nothing acts on lists mid-reload; EventListsLoaded turns them back
     * on when the task is DONE.
     */
    private void RefreshButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_RefreshButtonActionPerformed   

        RefreshButton.setEnabled(false);
        DeleteItemButton.setEnabled(false);
        EditButton.setEnabled(false);

        // Storing first keeps the in-memory state from being lost when the lists are reloaded from
        // storage.
        dataManager.storeLists();
        initApplication();
        MyListManager.LoadListsTask task = dataManager.loadLists();
        task.addPropertyChangeListener(new EventListsLoaded());

    }//GEN-LAST:event_RefreshButtonActionPerformed

    private void AlertsHeaderKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_AlertsHeaderKeyPressed
        // Tab with any modifier held moves focus backward, plain Tab forward; consuming the event
        // stops the key from being processed further.
        if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_TAB) {
            if (evt.getModifiers() > 0) {
                AlertsHeader.transferFocusBackward();
            } else {
                AlertsHeader.transferFocus();
            }
            evt.consume();
        }
    }//GEN-LAST:event_AlertsHeaderKeyPressed

    //<editor-fold desc="Event Listener">
    private class EventSetAlertPriceListener implements LookupListener {

        /**
         * Takes the first EventSetAlert in the lookup and hands its alert to the manager. An empty
         * result, as after the event is removed, is ignored.
         */
        public void resultChanged(LookupEvent lookupEvent) {

            Collection<? extends EventSetAlert> allEventsAlert = eventSetAlertPrice.allInstances();

            if (!allEventsAlert.isEmpty()) {

                EventSetAlert prices = allEventsAlert.iterator().next();
                dataManager.addAlertPrice(prices.getAlert());
            }
        }
    }

    private class EventAnalysisRequestsAlertPricesListener implements LookupListener {

        /**
         * Answers a symbol request by publishing that symbol's alerts. Earlier answers are removed
         * before the new one is added. Requests with a null symbol get no reply.
         */
        public void resultChanged(LookupEvent lookupEvent) {

            Collection<? extends EventAnalysisRequestsAlertPrices> allEventsRequestAlertPrice = eventAnalysisRequestsAlertPrices.allInstances();

            if (!allEventsRequestAlertPrice.isEmpty()) {

                EventAnalysisRequestsAlertPrices request = allEventsRequestAlertPrice.iterator().next();
                if (request.getSymbol() != null) {
                    List<EventSetAlertResult> alerts = dataManager.getAlerts(request.getSymbol());
                    CentralLookup cl = CentralLookup.getDefault();
                    cl.removeAll(EventSendAlertsToAnalysisWindows.class);
                    cl.add(new EventSendAlertsToAnalysisWindows(request.getSymbol(), alerts));
                }
            }
        }
    }

    private class ModuleEventListener implements PropertyChangeListener {
        
        /**
         * The checks are independent ifs keyed on the event name. A reconnect saves, rebuilds the
         * chooser and reloads. A user-data reload only reloads, without saving first. A finished
         * load recomputes triggered alerts, republishes and revalidates the panel.
         */
        public void propertyChange(PropertyChangeEvent evt) {

            if (evt.getPropertyName().equals("EVENT_RECONNECT_DATABASE")) {
                dataManager.storeLists();
                initApplication();
                dataManager.loadLists();
            }

            if (evt.getPropertyName().equals("EVENT_RELOAD_USER_DATA")) {
                dataManager.loadLists();
            }

            if (evt.getPropertyName().equals("EVENT_ALERTS_LOADED")) {
                dataManager.updateAlertsTriggered();
                sendAllAlertsToWatchlists();
                TabbedPanel.revalidate();
            }

            if (evt.getPropertyName().equals("EVENT_REQUEST_TO_UPDATE_HAS_ALERTS")) {
                sendAllAlertsToWatchlists();
            }
        }
    }
    //</editor-fold> 
    // Send all Alerts (not only Triggered Alerts) to Watchlists

    private void sendAllAlertsToWatchlists() {
        // Sends every alert, not only triggered ones. Earlier watchlist events are removed before
        // the new one is added.
        List<EventSetAlertResult> alerts = dataManager.getAllAlerts();
        CentralLookup cl = CentralLookup.getDefault();
        cl.removeAll(EventSendAlertsToWatchlists.class);
        cl.add(new EventSendAlertsToWatchlists(alerts));
    }

    @Override
    public void componentOpened() {
        // The chooser is filled before loading starts, and the load task gets a listener so the
        // buttons enable when it ends. Lookup listeners are (re)attached on every open, and module
        // events are received only while the window is open.
        initApplication();
        MyListManager.LoadListsTask task = dataManager.loadLists();
        task.addPropertyChangeListener(new EventListsLoaded());
        eventSetAlertPrice.removeAndAttachListener();
        eventAnalysisRequestsAlertPrices.removeAndAttachListener();
        CentralLookup.getDefault().generalAddPropertyChangeListener(moduleEventListener);

    }

    /**
     * Saves the lists without touching listeners or the window state.
     */
    public void shutdown() {
        dataManager.storeLists();
    }

    @Override
    public void componentClosed() {
        // Saves first, then stops receiving module events; the counterpart of componentOpened.
        dataManager.storeLists();
        CentralLookup.getDefault().generalRemovePropertyChangeListener(moduleEventListener);
    }

    /**
     * Only a version key is written; no window state is persisted beyond it.
     */
    void writeProperties(java.util.Properties properties) {
        properties.setProperty("version", "1.0");
    }

    void readProperties(java.util.Properties properties) {
        String version = properties.getProperty("version");
    }

    /**
     * Prepares state the dialog needs: the fixed header prefix, status icons reused by the syntax
     * callbacks, and a packed size used when Edit centres it. Any insert, removal or attribute
     * change in the header field re-runs checkSyntax.
     */
    private void initDialog() {

        // Ten fixed columns in this order, separated by commas with no spaces; OK and Edit both
        // depend on this exact text and length.
        defaultHeaderItems = DatabaseDefinitions.DatabaseName.Symbol.toString()
                + "," + DatabaseDefinitions.DatabaseName.Exchange.toString()
                + "," + DatabaseDefinitions.DatabaseName.Name.toString()
                + "," + DatabaseDefinitions.DatabaseName.SymbolType.toString()
                + "," + DatabaseDefinitions.DatabaseName.AlertType.toString()
                + "," + DatabaseDefinitions.DatabaseName.AlertCurrency.toString()
                + "," + DatabaseDefinitions.DatabaseName.AlertPrice.toString()
                + "," + DatabaseDefinitions.DatabaseName.AlertTriggered.toString()
                + "," + DatabaseDefinitions.DatabaseName.AlertCreatedDate.toString()
                + "," + DatabaseDefinitions.DatabaseName.PriceAdjusted.toString();

        imageOk = new ImageIcon(getClass().getResource("/org/dalbevo/alerts/Resources/Accept16.png"));
        imageError = new ImageIcon(getClass().getResource("/org/dalbevo/alerts/Resources/Prohibit16.png"));

        EditDialog.setTitle("Alerts Settings");
        ImageIcon img = new ImageIcon(getClass().getResource("/org/dalbevo/alerts/Resources/Wheel16.png"));
        EditDialog.setIconImage(img.getImage());
        EditDialog.pack();

        SyntaxCheck.setText("Syntax OK.");
        AlertsHeader.getDocument().addDocumentListener(new DocumentListener() {

            public void insertUpdate(DocumentEvent e) {
                checkSyntax();
            }

            public void removeUpdate(DocumentEvent e) {
                checkSyntax();
            }

            public void changedUpdate(DocumentEvent e) {
                checkSyntax();
            }
        });
    }

    /**
     * The parser reports through the AlertsSyntaxChecker callbacks rather than a return value. The
     * list is cleared first because foundHeaderColumn only appends, and stale names would
     * otherwise be checked again.
     */
    private void checkSyntax() {
        // Check syntax and get the column names
        detectedHeaderNames.clear();
        syntaxChecker.parse(defaultHeaderItems, AlertsHeader.getText(), "");
    }

    /**
     * Error and success paths always set the label, OK button and icon together, so the three
     * never disagree after a parse.
     */
    private class AlertsSyntaxChecker extends SyntaxChecker {

        @Override
        public void foundHeaderColumn(String headerName) {
            detectedHeaderNames.add(headerName);
        }

        @Override
        public void syntaxError(String error) {
            SyntaxCheck.setText("Syntax Error: " + error);
            OkButton.setEnabled(false);
            SyntaxIcon.setIcon(imageError);
        }

        @Override
        public void syntaxOk() {
            // Syntax alone is not enough: a well-formed header is still rejected if any collected
            // name is unknown or not searchable.
            String error = checkHeaderNames();
            if (error.isEmpty()) {
                SyntaxCheck.setText("Syntax OK.");
                OkButton.setEnabled(true);
                SyntaxIcon.setIcon(imageOk);
            } else {
                SyntaxCheck.setText("Syntax Error: " + error);
                OkButton.setEnabled(false);
                SyntaxIcon.setIcon(imageError);
            }
        }
    }

    /**
     * Returns the message for the first bad name, or an empty string when all pass, including when
     * no names were collected. A name unknown to toEnum is invalid; a known name flagged not
     * searchable is unsupported.
     */
    private String checkHeaderNames() {
        // Check for every found header-name if it is supported;
        String name;
        Iterator<String> iterator = detectedHeaderNames.iterator();
        while (iterator.hasNext()) {
            name = iterator.next();
            DatabaseDefinitions.DatabaseName toEnum = DatabaseDefinitions.DatabaseName.toEnum(name);
            if (toEnum == null) {
                return "Invalid search name '" + name + "'.";
            }
            if (toEnum.isNotSearchable()) {
                return "Search name '" + name + "' is not supported.";
            }
        }
        return "";
    }

    /**
     * Only the worker's "state" change to DONE re-enables the buttons; SwingWorker sends these
     * notices on the event thread, so touching Swing here is allowed.
     */
    private class EventListsLoaded implements PropertyChangeListener {

        public void propertyChange(PropertyChangeEvent evt) {
            if ("state".equals(evt.getPropertyName()) && evt.getNewValue() == SwingWorker.StateValue.DONE) {
                RefreshButton.setEnabled(true);
                DeleteItemButton.setEnabled(true);
                EditButton.setEnabled(true);
            }
        }
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JTextField AlertsAuthor;
    private javax.swing.JTextField AlertsEmail;
    /**
     * Holds only the user's extra columns; the fixed defaults are never shown here and are added
     * back by OK.
     */
    private javax.swing.JTextField AlertsHeader;
    private javax.swing.JTextField AlertsName;
    private javax.swing.JButton CancelButton;
    private javax.swing.JButton DeleteItemButton;
    private javax.swing.JButton EditButton;
    /**
     * One dialog reused for every edit; OK and Cancel only hide it, and Edit refills its fields
     * each time.
     */
    private javax.swing.JDialog EditDialog;
    private javax.swing.JComboBox FinancialsComboBox;
    private javax.swing.JButton OkButton;
    private javax.swing.JButton RefreshButton;
    private javax.swing.JLabel SyntaxCheck;
    private javax.swing.JLabel SyntaxIcon;
    private javax.swing.JPanel TabbedPanel;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    // End of variables declaration//GEN-END:variables
}
