package un.licence.serial;

/**
 * Marks the classes of the licence serial numbering document.
 */
public interface C_LicenceSerial
{
}
