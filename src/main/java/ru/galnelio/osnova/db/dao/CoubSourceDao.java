/*
 * Declares an empty DAO contract with no methods; CoubSourceDao_Impl implements it.
 */
package ru.galnelio.osnova.db.dao;

public interface CoubSourceDao {
}
