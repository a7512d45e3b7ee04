package app.listener;

/** The receiver of a BLE scan's results (BleService.ScanCallback). */
public interface ScanListener {
}
