package payment;

/** Test-only switch of the payment stand-in: makes PayTask answer paid (9000) or unpaid. */
public final class PaySwitch {
    private PaySwitch() {
    }

    public static void setPaid(boolean paid) {
        PayTask.paid = paid;
    }
}
