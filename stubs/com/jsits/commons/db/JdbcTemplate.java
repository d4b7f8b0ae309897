// stubs/: stand-in for the jsits commons library, which no registry serves.
// Each call opens and closes its own connection.
package com.jsits.commons.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class JdbcTemplate {

	public interface ParameterFeeder {
		void setParameter(PreparedStatement ps) throws SQLException;
	}

	public interface Converter<T, E extends Exception> {
		T convert(ResultSet rs) throws E;
	}

	private interface Work<R, E extends Exception> {
		R apply(PreparedStatement ps) throws SQLException, E;
	}

	private final ConnectionFactory factory;

	public JdbcTemplate(ConnectionFactory factory) {
		this.factory = factory;
	}

	private <R, E extends Exception> R run(String sql, ParameterFeeder feeder, Work<R, E> work) throws SQLException, E {
		try (Connection con = factory.getConnection(); PreparedStatement ps = con.prepareStatement(sql)) {
			feeder.setParameter(ps);
			return work.apply(ps);
		}
	}

	public boolean execute(String sql, ParameterFeeder feeder) throws SQLException {
		return this.<Boolean, SQLException> run(sql, feeder, PreparedStatement::execute);
	}

	public int executeUpdate(String sql, ParameterFeeder feeder) throws SQLException {
		return this.<Integer, SQLException> run(sql, feeder, PreparedStatement::executeUpdate);
	}

	public int[] executeBatch(String sql, ParameterFeeder feeder) throws SQLException {
		return this.<int[], SQLException> run(sql, feeder, PreparedStatement::executeBatch);
	}

	public <T, E extends Exception> List<T> getList(String sql, ParameterFeeder feeder, Converter<T, E> converter)
			throws SQLException, E {
		return this.<List<T>, E> run(sql, feeder, ps -> {
			List<T> list = new ArrayList<>();
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					list.add(converter.convert(rs));
				}
			}
			return list;
		});
	}

	// 第一列的值
	@SuppressWarnings("unchecked")
	public <T> List<T> getList(String sql, Object[] args) throws SQLException {
		return getList(sql, ps -> {
			for (int i = 0; i < args.length; i++) {
				ps.setObject(i + 1, args[i]);
			}
		}, rs -> (T) rs.getObject(1));
	}

	public <T, E extends Exception> T getItem(String sql, ParameterFeeder feeder, Converter<T, E> converter)
			throws SQLException, E {
		List<T> list = getList(sql, feeder, converter);
		return list.isEmpty() ? null : list.get(0);
	}

	public Integer getInt(String sql, Object[] args) throws SQLException {
		List<Number> list = getList(sql, args);
		return list.isEmpty() || list.get(0) == null ? null : list.get(0).intValue();
	}
}
