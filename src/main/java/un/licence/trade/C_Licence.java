package un.licence.trade;

/**
 * Marks the classes of the trade import licence document.
 */
public interface C_Licence {
}
