package com.core.model;

/**
 * Marks a class whose instances are rows of a mapped table, read back with DbMapper.readObject.
 */
public interface IDbRecord {
}
