// Stand-in for the application server's transaction service: a UserTransaction that only keeps
// its status. No resource takes part in it.
package appserver;

import javax.transaction.Status;
import javax.transaction.UserTransaction;

public class StatusUserTransaction implements UserTransaction {

  private int status = Status.STATUS_NO_TRANSACTION;

  public void begin() {
    status = Status.STATUS_ACTIVE;
  }

  public void commit() {
    status = Status.STATUS_COMMITTED;
  }

  public void rollback() {
    status = Status.STATUS_ROLLEDBACK;
  }

  public void setRollbackOnly() {
    status = Status.STATUS_MARKED_ROLLBACK;
  }

  public int getStatus() {
    return status;
  }

  public void setTransactionTimeout(int seconds) {
  }
}
