// Stand-in for the desktop host: shows the end-of-transaction dialog and waits for the user.
package un.kernel.client;

import so.kernel.client.KEndOfTransactionDialog;

public class KEndOfTransactionDialogDisplayer {
  public static void showKEndOfTransaction(KEndOfTransactionDialog dlg) {
    dlg.pack();
    dlg.setLocationRelativeTo(dlg.getOwner());
    dlg.setVisible(true);
  }
}
